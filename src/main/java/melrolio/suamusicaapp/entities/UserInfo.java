/*
 * Holds a user profile in public fields covering identity, counts, flags and a social map; an
 * integer flag equal to 1 means true. The user-type label comes from two resource arrays paired by
 * position, and cover() resolves a full image address. The social accessors return an empty string
 * when there is no map. tabs() turns the stored tab keys into ProfileTab values.
 */
package melrolio.suamusicaapp.entities;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melrolio.suamusicaapp.R;

public class UserInfo {

	public String id;

	public String nome = "";
	public String username = "";
	public String instagramUser = "";
	public String sobre = "";
	public String aniversario = "";
	public String facebookId = "";
	/**
	 * Until they are set, estado, cidade and tipo start at 1 and gender starts at 0.
	 */
	public int estado = 1;
	public int cidade = 1;
	public int gender = 0;
	public String twitter = "";
	public int tipo = 1;
	public String perfilcover;
	public String capa;
	public List<Cd> cds;
	public List<Baixado> baixados;
	public String cover;

	public int playlistsCount;
	public int playlistsPlays;
	public long adTime;
	public long adTimefirst;
	
	public String views;
	public int seguidores;
	public int segue;
	
	public String totalnews;
	public String playtotal;
	public String downtotal;
	public String cdstotal;
	public int showseguidores;
	public Map<String, String> social;
	public int isfollowing;
	public int isverified;
	public int iswriter;
	public String shareurl;
    /**
     * Package-private tab keys, read only through tabs().
     */
    List<String> tabs;
	
	/**
	 * Only this constructor creates the baixados list; the other two leave it null.
	 */
	public UserInfo() {
		cds = new ArrayList<Cd>();
		baixados = new ArrayList<Baixado>();
	}

	public UserInfo(String id, String nome, String perfilcover, String capa) {
		this.id = id;
		this.nome = nome;
		this.perfilcover = perfilcover;
		this.capa = capa;
		cds = new ArrayList<Cd>();
	}

	public UserInfo(String id, String nome, String cover, String capa,
			String username, int tipo) {
		this.id = id;
		this.nome = nome;
		this.perfilcover = cover;
		this.capa = capa;
		this.username = username;
		this.tipo = tipo;
		cds = new ArrayList<>();
	}

	public void setListCd(ArrayList<Cd> listCds) {
		this.cds = listCds;
	}

	/**
	 * Finds the position of tipo in the integer array and returns the label at the same position
	 * in the string array, so the two arrays must line up. A tipo with no match falls back to the
	 * first label. Example: tipos 1, 2, 3 with tipo 3 give index 2 and the third label.
	 */
	public String obterTipoUsuario(Context ctx) {
		int tipos[] = ctx.getResources().getIntArray(R.array.tipo_usuario);
		int idx = 0;
		for (int i = 0; i < tipos.length; i ++) {
			if (tipos[i] == tipo) {
				idx = i;
				break;
			}
		}
		return ctx.getResources().getStringArray(R.array.rotulo_tipo_usuario)[idx];
	}

	/**
	 * Prefers capa over cover. A value that already contains http is used as it is; any other
	 * value is treated as a path under the media host.
	 */
	public String cover() {
		String url = capa != null ? capa : cover;
        return url.contains("http") ? url : "http://www.media-host.example/" + url;
	}

	public boolean isFollowing() {
		return isfollowing == 1;
	}

	public boolean isVerified() {
		return isverified == 1;
	}

	public boolean isWriter() {
		return iswriter == 1;
	}

	public boolean showFollowers() {
		return showseguidores == 1;
	}

	public boolean hasFollowings() {
		return segue > 0;
	}

	public boolean hasFollowers() {
		return seguidores > 0;
	}

	/**
	 * Each social getter returns an empty string when there is no map, but null when the map lacks
	 * the key.
	 */
	public String facebook() {
		if (social == null) return "";
		return social.get("facebook");
	}

	public String site() {
		if (social == null) return "";
		return social.get("site");
	}

	/**
	 * Reads phone first and falls back to telefone when phone is missing or empty, so the result
	 * can still be null.
	 */
	public String phone() {
		if (social == null) return "";

		String phone = social.get("phone");
		if (phone == null || phone.isEmpty()) {
			phone = social.get("telefone");
		}

		return phone;
	}

	public String whatsapp() {
		if (social == null) return "";
		return social.get("whatsapp");
	}

	public String email() {
		if (social == null) return "";
		return social.get("email");
	}

    public String instagram() {
		if (social == null) return "";
		return social.get("instagram");
    }

	/**
	 * Creates the social map first if it is missing, so email() returns the stored value
	 * afterwards.
	 */
	public void setEmail(String email) {
		ensureSocialState();

		if (social != null) {
			social.put("email", email);
		}
	}

	private void ensureSocialState() {
		if (social == null) {
			social = new HashMap<>();
		}
	}

    /**
     * Keeps the order and duplicates of the stored keys; ProfileTab.from drops unknown keys.
     */
    public List<ProfileTab> tabs() {
        return ProfileTab.from(tabs);
    }
}
