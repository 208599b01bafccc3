/*
 * Turns a TextView's edits into an RxJava 1 Observable. Each subscription adds its own TextWatcher
 * to the view given by addTextViewWatcher and registers a teardown that removes that watcher. The
 * stream never completes on its own. It errors at once if no view was set.
 */
package renterix.com.raworkapp_android.view.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Source of the search box's text: each change of the watched TextView's text goes to the
 * subscriber as a String; unsubscribing stops watching.
 */
public class TextViewChangedOnSubscribe implements Observable.OnSubscribe<String> {
    private TextView mTextView;

    /** The TextView to watch; set it before subscribing. */
    public void addTextViewWatcher(TextView textView) {
        mTextView = textView;
    }

    @Override
    public void call(final Subscriber<? super String> subscriber) {
        // The local copy ties this subscription's watcher and its removal to one view, even if
        // addTextViewWatcher is called again later.
        final TextView textView = mTextView;
        if (textView == null) {
            subscriber.onError(new IllegalStateException("no TextView to watch"));
            return;
        }
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!subscriber.isUnsubscribed()) {
                    // Only edits made after subscribing are emitted; the text already in the box
                    // is not sent.
                    subscriber.onNext(s.toString());
                }
            }
        };
        textView.addTextChangedListener(watcher);
        // If the subscriber is already unsubscribed, RxJava 1 unsubscribes an added subscription
        // straight away, so the watcher is still removed.
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                textView.removeTextChangedListener(watcher);
            }
        }));
    }
}
