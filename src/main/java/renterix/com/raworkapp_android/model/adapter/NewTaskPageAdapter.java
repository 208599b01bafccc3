package renterix.com.raworkapp_android.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The two report pages of the new-order tab (for a customer, for a public area), titled like
 * the other tab pages.
 */
public class NewTaskPageAdapter extends TaskPageAdapter {

    public NewTaskPageAdapter(FragmentManager fm, List<? extends Fragment> fragmentList, List<String> titleList) {
        super(fm, fragmentList, titleList);
    }
}
