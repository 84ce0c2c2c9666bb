/*
 * Maps order and product status strings to an icon string resource, a colour, a label and a short
 * suffix. Each method walks the same chain of exact, case-sensitive equals checks and falls back
 * when nothing matches. The fallback differs: a default icon, a colour of 0, an unknown-status
 * label, or an empty suffix. The status must not be null in any method, since equals is called on
 * it. The methods keep no state between calls.
 */
package unnamed;

import android.content.Context;

import it.jaldetra.R;

public class OrderStatusUtils {

    /**
     * Several statuses share an icon. WAITING_PAYMENT, WAITING_ADDRESS and WAITING_CONFIRMATION
     * all give ic_save, and the four statuses from PUBLISHING to OUT_OF_STOCK all give
     * ic_tachometer.
     */
    static public int getStatusIcon(String status){
        int statusIcon;

        // The result is a string resource id; TimelineAdapter passes it to an icon view's
        // setTextRes.
        if (status.equals("WAITING_PAYMENT")) {
            statusIcon = R.string.ic_save;
        } else if (status.equals("PROCESSING")) {
            statusIcon = R.string.ic_circle_right;
        } else if (status.equals("PAID")) {
            statusIcon = R.string.ic_credit_card_outline;
        } else if (status.equals("SHIPPING")) {
            statusIcon = R.string.ic_seller_ready;
        } else if (status.equals("FINALIZED")) {
            statusIcon = R.string.ic_comments;
        } else if (status.equals("CANCELED")) {
            statusIcon = R.string.ic_error;
        } else if (status.equals("REFUSED")) {
            statusIcon = R.string.ic_ban_circle;
        } else if (status.equals("REFUNDED")) {
            statusIcon = R.string.ic_credit_alt;
        } else if (status.equals("WAITING_ADDRESS")) {
            statusIcon = R.string.ic_save;
        } else if (status.equals("WAITING_CONFIRMATION")) {
            statusIcon = R.string.ic_save;
        } else if (status.equals("ADDRESS_ACCEPTED")) {
            statusIcon = R.string.ic_cog;
        } else if (status.equals("SELLER_REFUSED")) {
            statusIcon = R.string.ic_ban_circle;
        } else if (status.equals("PUBLISHING")) {
            statusIcon = R.string.ic_tachometer;
        } else if (status.equals("AVAILABLE")) {
            statusIcon = R.string.ic_tachometer;
        } else if (status.equals("UNAVAILABLE")) {
            statusIcon = R.string.ic_tachometer;
        } else if (status.equals("OUT_OF_STOCK")) {
            statusIcon = R.string.ic_tachometer;
        } else {
            // An unknown status gets the same icon as PROCESSING.
            statusIcon = R.string.ic_circle_right;
        }

        return statusIcon;
    }

    /**
     * The result is a resolved colour value, not a resource id, so it can be passed straight to
     * setTextColor.
     */
    static public int getStatusColor(Context context, String status){
        // This stays 0 when no status matches, and 0 as an ARGB colour is fully transparent.
        int statusColor = 0;

        if (status.equals("WAITING_PAYMENT")) {
            statusColor = context.getResources().getColor(R.color.order_status_waiting_payment);
        } else if (status.equals("PROCESSING")) {
            statusColor = context.getResources().getColor(R.color.order_status_processing);
        } else if (status.equals("PAID")) {
            statusColor = context.getResources().getColor(R.color.order_status_paid);
        } else if (status.equals("SHIPPING")) {
            statusColor = context.getResources().getColor(R.color.order_status_shipping);
        } else if (status.equals("FINALIZED")) {
            statusColor = context.getResources().getColor(R.color.order_status_finalized);
        } else if (status.equals("CANCELED")) {
            statusColor = context.getResources().getColor(R.color.order_status_canceled);
        } else if (status.equals("REFUSED")) {
            statusColor = context.getResources().getColor(R.color.order_status_refused);
        } else if (status.equals("REFUNDED")) {
            statusColor = context.getResources().getColor(R.color.order_status_refunded);
        } else if (status.equals("WAITING_ADDRESS")) {
            statusColor = context.getResources().getColor(R.color.order_status_waiting_address);
        } else if (status.equals("WAITING_CONFIRMATION")) {
            statusColor = context.getResources().getColor(R.color.order_status_waiting_confirmation);
        } else if (status.equals("ADDRESS_ACCEPTED")) {
            statusColor = context.getResources().getColor(R.color.order_status_address_accepted);
        } else if (status.equals("SELLER_REFUSED")) {
            statusColor = context.getResources().getColor(R.color.order_status_seller_refused);
        } else if (status.equals("PUBLISHING")) {
            statusColor = context.getResources().getColor(R.color.order_status_publishing);
        } else if (status.equals("AVAILABLE")) {
            // The last three product statuses reuse order colours: AVAILABLE takes the finalized
            // colour, UNAVAILABLE the processing colour, and OUT_OF_STOCK the canceled colour.
            statusColor = context.getResources().getColor(R.color.order_status_finalized);
        } else if (status.equals("UNAVAILABLE")) {
            statusColor = context.getResources().getColor(R.color.order_status_processing);
        } else if (status.equals("OUT_OF_STOCK")) {
            statusColor = context.getResources().getColor(R.color.order_status_canceled);
        }

        return statusColor;
    }

    /**
     * Only the four product statuses give a suffix. Every other status returns an empty string and
     * drops itemsLabel as well.
     */
    static public String getStatusSuffix(Context context, String itemsLabel, String status, Boolean isSeller){
        // A blank label is kept as it is, and a non-blank one gets a single trailing space.
        // Example: "2 items" with AVAILABLE gives "2 items " followed by the available string,
        // while "" gives the available string alone. A whitespace-only label such as "  " also
        // stays unchanged, so its spaces come before the text.
        String statusSuffix = itemsLabel.trim().isEmpty() ? itemsLabel : itemsLabel + " ";

        if (status.equals("PUBLISHING")) {
            statusSuffix += context.getResources().getString(R.string.order_status_publishing);
        } else if (status.equals("AVAILABLE")) {
            statusSuffix += context.getResources().getString(R.string.order_status_available);
        } else if (status.equals("UNAVAILABLE")) {
            statusSuffix += context.getResources().getString(R.string.order_status_unavailable);
        } else if (status.equals("OUT_OF_STOCK")) {
            statusSuffix += context.getResources().getString(R.string.order_status_out_of_stock);
        } else {
            statusSuffix = "";
        }

        return statusSuffix;
    }

    static public String getStatusLabel(Context context, String status){
        // Starts from the unknown-status label, which is returned when no branch matches.
        String statusLabel = context.getResources().getString(R.string.order_status_unknown);

        if (status.equals("WAITING_PAYMENT")) {
            statusLabel = context.getResources().getString(R.string.order_status_waiting_payment);
        } else if (status.equals("PROCESSING")) {
            statusLabel = context.getResources().getString(R.string.order_status_processing);
        } else if (status.equals("PAID")) {
            statusLabel = context.getResources().getString(R.string.order_status_paid);
        } else if (status.equals("SHIPPING")) {
            statusLabel = context.getResources().getString(R.string.order_status_shipping);
        } else if (status.equals("FINALIZED")) {
            statusLabel = context.getResources().getString(R.string.order_status_finalized);
        } else if (status.equals("CANCELED")) {
            statusLabel = context.getResources().getString(R.string.order_status_canceled);
        } else if (status.equals("REFUSED")) {
            statusLabel = context.getResources().getString(R.string.order_status_refused);
        } else if (status.equals("REFUNDED")) {
            statusLabel = context.getResources().getString(R.string.order_status_refunded);
        } else if (status.equals("WAITING_ADDRESS")) {
            statusLabel = context.getResources().getString(R.string.order_status_waiting_address);
        } else if (status.equals("WAITING_CONFIRMATION")) {
            statusLabel = context.getResources().getString(R.string.order_status_waiting_confirmation);
        } else if (status.equals("ADDRESS_ACCEPTED")) {
            statusLabel = context.getResources().getString(R.string.order_status_address_accepted);
        } else if (status.equals("SELLER_REFUSED")) {
            statusLabel = context.getResources().getString(R.string.order_status_seller_refused);
        } else if (status.equals("PUBLISHING")) {
            statusLabel = context.getResources().getString(R.string.order_status_publishing);
        } else if (status.equals("AVAILABLE")) {
            statusLabel = context.getResources().getString(R.string.order_status_available);
        } else if (status.equals("UNAVAILABLE")) {
            statusLabel = context.getResources().getString(R.string.order_status_unavailable);
        } else if (status.equals("OUT_OF_STOCK")) {
            statusLabel = context.getResources().getString(R.string.order_status_out_of_stock);
        }

        return statusLabel;
    }

}
