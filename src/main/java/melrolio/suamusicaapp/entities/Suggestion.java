/*
 * Holds one suggested item with its title, owner and string counts, and parses its timestamp only
 * when date() is called.
 */
package melrolio.suamusicaapp.entities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Suggestion {
	String id;
	String titulo;
	String username;
	String cover;

	String nome;

	String downloads;
	String plays;

	String data;

	public String id() {
		return id;
	}
	public String title() {
		return titulo;
	}
	public String username() {
		return username;
	}
	public String coverUrl() {
		return cover;
	}
	public String ownerName() {
		return nome;
	}
	public String downloads() {
		return downloads;
	}
	public String plays() {
		return plays;
	}
	public Date date() {
		return toDate(data);
	}

	/**
	 * Expects the pattern yyyy-MM-dd HH:mm:ss. A null or unparseable value yields the current time
	 * instead, so date() never returns null.
	 */
	private Date toDate(String dateStr) {
		// Built on each call, so no SimpleDateFormat instance is shared; that class is not
		// thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date date;
		try {
			date = dateStr == null ? new Date() : format.parse(dateStr);
		} catch (ParseException e) {
			date = new Date();
		}
		return date;
	}
}
