/*
 * Two suggestion kinds; identifier maps ALBUM to the key cds and NEWS to news.
 */
package melrolio.suamusicaapp.entities;

public enum SuggestionType {
	ALBUM, NEWS;

	public String identifier() {
		return this == ALBUM ? "cds" : "news";
	}
}
