/*
 * Starts TutorialActivity, passing the slide ids and title as extras under the keys fragmentSlides
 * and tutorialTitle.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import it.jaldetra.activities.TutorialActivity;

public class TutorialLauncher {

    private String tutorialTitle;
    private int[] fragmentSlides;

    public TutorialLauncher() {

    }

    public void launch(Context context) {
        Bundle bundle = new Bundle();
        // setFragmentSlides must run before launch, or a null array is sent.
        bundle.putIntArray("fragmentSlides", fragmentSlides);
        bundle.putString("tutorialTitle", tutorialTitle);
        Intent launchTutorialActivity = new Intent(context, TutorialActivity.class);
        launchTutorialActivity.putExtras(bundle);
        context.startActivity(launchTutorialActivity);
    }

    public void setFragmentSlides(int[] fragmentSlides) {
        this.fragmentSlides = fragmentSlides;
    }
}
