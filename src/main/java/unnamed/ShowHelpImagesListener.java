/*
 * Opens the tutorial from the help and support fragment. Each click builds a new TutorialLauncher,
 * gives it four slide layouts in the order listed and launches it on the fragment's host activity.
 */
package unnamed;

import android.view.View;

import it.jaldetra.R;
import it.jaldetra.fragments.HelpAndSupportFragment;

public class ShowHelpImagesListener implements View.OnClickListener {
    final HelpAndSupportFragment fragment;

    public ShowHelpImagesListener(HelpAndSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TutorialLauncher tutorialLauncher = new TutorialLauncher();
        tutorialLauncher.setFragmentSlides(new int[] {
                R.layout.tutorial_slide_1, R.layout.tutorial_slide_2,
                R.layout.tutorial_slide_3, R.layout.tutorial_slide_4 });
        tutorialLauncher.launch(fragment.getHostActivity());
    }
}
