/*
 * Lists the item kinds that Data.getType reports, with INVALID used for indices past the end.
 */
package melrolio.suamusicaapp.entities;

public enum PreSearchResultType {
	PROFILE, ALBUM, INVALID, NEWS
}
