/*
 * Validates the sell form when the photo button is pressed and, if it passes, opens a chooser
 * offering the gallery and the camera. The checks run in order: title, detail, minimum price,
 * maximum price. Only the first failure is reported, as an inline error plus a toast. On success
 * the camera output path is stored on the fragment and the chooser is started for result with
 * request code 100.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayCurrencyItem;

import it.jaldetra.R;
import it.jaldetra.fragments.SellProductFragment;

import java.io.File;

public class SellPhotoClickListener implements View.OnClickListener {

    final SellProductFragment fragment;

    public SellPhotoClickListener(SellProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // inizializzo i messaggi di errore dei campi di input
        SellProductFragment.getTitleInput(fragment).setError(null);
        SellProductFragment.getDetailInput(fragment).setError(null);
        SellProductFragment.getPriceInput(fragment).setError(null);

        // Price and currency are read once up front. The limits are compared against the
        // fragment's parsed price value, not the raw input text.
        double price = SellProductFragment.getPriceValue(fragment);
        DatawayCurrencyItem currency = SellProductFragment.getSelectedCurrency(fragment);

        // Emptiness is tested on the untrimmed text, so a title made only of spaces passes this
        // check.
        if (SellProductFragment.getTitleInput(fragment).getText().toString().equals("")) {
            SellProductFragment.getTitleInput(fragment).setError(fragment.getResources().getString(R.string.error_title));
            Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.error_note), Toast.LENGTH_LONG).show();
        } else if (SellProductFragment.getDetailInput(fragment).getText().toString().equals("")) {
            SellProductFragment.getDetailInput(fragment).setError(fragment.getResources().getString(R.string.error_detail));
            Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.error_note), Toast.LENGTH_LONG).show();
        } else if (price < currency.getMinValue()) {
            // Only prices strictly below the minimum or above the maximum fail, so a price equal
            // to either limit is accepted.
            String messageString = fragment.getResources().getString(R.string.error_price_min);
            // The limit is formatted in the currency's own style and inserted into the error
            // string, which must take one string argument.
            messageString = String.format(messageString, CurrencyFormatter.format(currency.getMinValue().doubleValue(), currency));
            SellProductFragment.getPriceInput(fragment).setError(messageString);
            Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.error_note), Toast.LENGTH_LONG).show();
        } else if (price > currency.getMaxValue()) {
            String messageString = fragment.getResources().getString(R.string.error_price_max);
            messageString = String.format(messageString, CurrencyFormatter.format(currency.getMaxValue().doubleValue(), currency));
            SellProductFragment.getPriceInput(fragment).setError(messageString);
            Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.error_note), Toast.LENGTH_LONG).show();
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A fixed path under external storage, so each capture overwrites the same temporary
            // file. The path is kept on the fragment after this click returns.
            SellProductFragment.setPhotoPath(fragment, Environment.getExternalStorageDirectory() + File.separator + "jaldetra" + File.separator + "images" + File.separator + "tempPhoto.jpg");
            File destination = new File(SellProductFragment.getPhotoPath(fragment));
            // The camera app writes the full image to this file URI.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destination));

            Intent chooseFromLibraryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The gallery pick is the chooser's main intent, and the camera intent is added as an
            // extra initial choice, so both appear in one list.
            Intent chooserIntent = Intent.createChooser(chooseFromLibraryIntent, "Select Source");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
            // Started from the fragment, so the result comes back to the fragment's
            // onActivityResult with request code 100.
            fragment.startActivityForResult(chooserIntent, 100);
        }
    }

}
