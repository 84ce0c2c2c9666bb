/*
 * Retry handler for a LoadingFooter: a tap hides the error text and shows the progress bar before
 * asking the footer's subclass to load more.
 */
package unnamed;

import android.view.View;

class LoadingFooterClickListener implements View.OnClickListener {

    final LoadingFooter footer;

    LoadingFooterClickListener(LoadingFooter loadingFooter) {
        footer = loadingFooter;
    }

    @Override
    public void onClick(View view) {

        footer.textView.setVisibility(View.GONE);
        footer.progressBar.setVisibility(View.VISIBLE);
        footer.onLoadMore();
    }
}
