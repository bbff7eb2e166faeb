/*
 * Holds one trending album entry whose identity is its id alone. equals and hashCode both depend
 * only on the id, so the entry works as a key in hash sets and maps.
 */
package melrolio.suamusicaapp.entities;

public class TrendingAlbum {

	protected String cover;
	protected String relative;
	protected String titulo;
	protected String nome;
	protected String id;
	protected String total;

	public String id() {
		return id;
	}

	public String getCover() {
		return cover;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getNome() {
		return nome;
	}

	public String getTotal() {
		return total;
	}

	@Override
	public boolean equals(Object o) {
		// A null id on the other side makes the entries unequal, and hashCode maps a null id to 0.
		if (o instanceof TrendingAlbum) {
			String other = ((TrendingAlbum) o).id();
			return other != null && other.equals(id);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public String getRelative() {
		return relative;
	}
}
