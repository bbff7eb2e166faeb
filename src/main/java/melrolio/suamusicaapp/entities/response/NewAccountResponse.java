package melrolio.suamusicaapp.entities.response;

/**
 * Answer of the sign-up calls (new account and its completion); only the status code is read.
 */
public class NewAccountResponse extends Response {
}
