package renterix.com.raworkapp_android.model.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The main screen's pages (home, orders, new order, me). The radio buttons below the pager name
 * them, so the pages carry no titles.
 */
public class MainAdapter extends TaskPageAdapter {

    /**
     * activity is the screen holding the pager; the pages need nothing from it.
     */
    public MainAdapter(FragmentManager fm, List<? extends Fragment> fragmentList, Activity activity) {
        super(fm, fragmentList, null);
    }
}
