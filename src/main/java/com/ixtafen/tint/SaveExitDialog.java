/*
 * Dialog fragment shown on exit to ask whether to save, with ok and no buttons. It cannot be
 * cancelled, so the user must tap one of them. Both taps go to the hosting activity when that
 * activity implements View.OnClickListener. onCreateView also records TintActivity.launched in
 * showAd.
 */
package com.ixtafen.tint;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtafen.tint.util.ColorPrefs;

/**
 * 退出时提示保存的对话框 */
public class SaveExitDialog extends SkinFragment {

    private static final String TAG = "SaveExitDialog";

    @BindView(R.id.ad_view_holder)
    ViewGroup adViewHolder;

    private View.OnClickListener clickListener;
    /**
     * Copy of TintActivity.launched, taken each time the view is created.
     */
    boolean showAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside touches do not dismiss the dialog.
        setCancelable(false);
        // 设置主题和样式
        setStyle(STYLE_NO_FRAME, R.style.MenuDialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host lacks this interface, clickListener stays null and the buttons do nothing.
        if (activity instanceof View.OnClickListener) {
            clickListener = (View.OnClickListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
        , Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_exit, container, false);
        ButterKnife.bind(this, view);

        String canShow = Boolean.FALSE.toString();

        // The cast throws ClassCastException if the host is any other activity type.
        TintActivity tintActivity = (TintActivity) getActivity();

        showAd = TintActivity.launched;

        // canShow holds "false", so Boolean.parseBoolean returns false and the whole condition is
        // false, whatever isAdFree returns.
        if (!ColorPrefs.isAdFree(getActivity()) && Boolean.parseBoolean(canShow)) {
        }
        return view;
    }

    /**
     * One handler serves both buttons; the host tells them apart by view id.
     */
    @OnClick({ R.id.ok, R.id.no })
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
