package renterix.com.raworkapp_android.view.custom;

/** Holds the page-change listener that the home fragments implement. */
public class PagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
