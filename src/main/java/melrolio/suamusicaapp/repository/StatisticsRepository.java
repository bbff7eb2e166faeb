/*
 * Type with no methods, implemented by StatisticsRepositoryImp.
 */
package melrolio.suamusicaapp.repository;

public interface StatisticsRepository {

}
