/*
 * Base for a list footer that shows either a progress bar or a tap-to-retry error text. Tapping
 * the layout goes through LoadingFooterClickListener, which swaps the text for the progress bar
 * and calls the subclass's onLoadMore. textView and progressBar are package-visible so that
 * listener can switch them.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.jaldetra.R;

public abstract class LoadingFooter {

    TextView textView;

    ProgressBar progressBar;

    private RelativeLayout layout;

    private Boolean loading = false;

    public LoadingFooter(RelativeLayout relativeLayout) {

        layout = relativeLayout;
        textView = (TextView)relativeLayout.findViewById(R.id.error_footer_text);
        progressBar = (ProgressBar)relativeLayout.findViewById(R.id.loading_footer_progressbar);

        layout.setOnClickListener(new LoadingFooterClickListener(this));
    }

    public void showError() {

        // Show the error text and hide the loader
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
    }

    public void hide() {

        // Hides the whole layout without resetting its children; showError sets both again anyway.
        layout.setVisibility(View.GONE);
    }

    protected abstract void onLoadMore();
}
