/*
 * Shows a user's profile details in the info_profile layout. onCreateView inflates and keeps the
 * root view, then hides the mini-player placeholder. bindUserInfo is called from outside once data
 * is available; it looks up the text views by id and fills them. The kept view is the shared
 * state, so bindUserInfo has no effect until onCreateView has run.
 */
package melrolio.suamusicaapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.entities.UserInfo;
import melrolio.suamusicaapp.ui.activities.BasePlayerActivity;

public class InfoProfileFragment extends Fragment {

    View view;
    /**
     * While this is null, hideMiniplayerPlaceholder leaves the placeholder as it is.
     */
    BasePlayerActivity activity;

    public static InfoProfileFragment newInstance () {

        InfoProfileFragment fragment = new InfoProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.info_profile, container, false);
        hideMiniplayerPlaceholder();
        return view;
    }

    public void hideMiniplayerPlaceholder() {
        // The placeholder is hidden only when an activity is set and reports its mini-player as
        // visible. INVISIBLE keeps the placeholder's space in the layout.
        if (activity != null && activity.isMiniPlayerVisible()) {
            LinearLayout miniPlayerPlaceholder = view.findViewById(R.id.miniplayer_placeholder);
            if (miniPlayerPlaceholder != null) {
                miniPlayerPlaceholder.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void bindUserInfo(UserInfo info) {
        // Info that arrives before onCreateView is dropped, not kept for later.
        if (view == null) {
            return;
        }
        // Get the view references
        TextView sobreView = view.findViewById(R.id.txtSobre);
        TextView melroLioUserView = view.findViewById(R.id.txtMelroLioUsuario);
        TextView facebookUserView = view.findViewById(R.id.txtFacebookUsuario);
        TextView phoneView = view.findViewById(R.id.txtTelefone);
        TextView siteView = view.findViewById(R.id.txtSite);


        sobreView.setText(info.sobre);
        melroLioUserView.setText(info.shareurl);
        // An id "abc" is shown as "facebook.com/abc".
        facebookUserView.setText(formatFacebookUrl(info.facebook()));
        phoneView.setText(info.phone());
        siteView.setText(info.site());
        melroLioUserView.length();
    }

    private String formatFacebookUrl(String id) {
        // A null or empty id gives an empty string, so the field is blank instead of showing
        // "facebook.com/" or "facebook.com/null".
        return (id == null || id.isEmpty()) ? "" :
                "facebook.com/" + id;
    }
}
