/*
 * Shows a single offline-music button that opens the downloads screen. The view is inflated in
 * onCreateView, bound by ButterKnife in onViewCreated and unbound in onDestroyView, so
 * btnOfflineMusic is valid only between those two callbacks. The button gets press feedback right
 * after binding, and its click, routed through the binding, starts MyDownloadsActivity.
 */
package melrolio.suamusicaapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.ui.activities.MyDownloadsActivity;
import melrolio.suamusicaapp.utils.helper.AnimationsHelper;

public class OfflineFragment extends Fragment {

    /**
     * Held from binding until onDestroyView; unbinding clears the button field and its click
     * listener.
     */
    private Unbinder unbinder;

    @BindView(R.id.btn_offline_music)
    Button btnOfflineMusic;

    public static OfflineFragment newInstance() {

        return new OfflineFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.offline_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Must follow the bind call, since the button field is null until then.
        animateButton();
    }

    private void animateButton() {
        AnimationsHelper.setPressFeedback(this.btnOfflineMusic,this.btnOfflineMusic,false);
    }

    @OnClick(R.id.btn_offline_music)
    public void clickOfflineButton(View view ){
        openDownloads();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding throws IllegalStateException if cleared twice, so this must run once per
        // bound view.
        this.unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void openDownloads() {
        Intent intent = new Intent(getActivity(), MyDownloadsActivity.class);
        startActivity(intent);

    }
}
