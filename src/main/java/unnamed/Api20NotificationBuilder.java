package unnamed;

import android.app.Notification;

class Api20NotificationBuilder extends Api19NotificationBuilder {

    /**
     * The argument order must match the assembler's constructor; most fields are passed straight
     * through.
     */
    @Override
    public Notification build(NotificationBuilder builder) {
        Api20NotificationAssembler assembler = new Api20NotificationAssembler(builder.context,
                builder.notification,
                builder.contentTitle,
                builder.contentText,
                builder.contentInfo,
                builder.contentView,
                builder.number,
                builder.contentIntent,
                builder.fullScreenIntent,
                builder.largeIcon,
                builder.progressMax,
                builder.progress,
                builder.indeterminateProgress,
                builder.showWhen,
                builder.localOnly,
                builder.priority,
                builder.summaryText,
                builder.ongoing,
                builder.people,
                builder.extras,
                builder.groupKey,
                builder.groupSummary,
                builder.sortKey);
        // Actions are added before the style, then the assembler produces the notification.
        NotificationBuilderCompat.addActions(assembler, builder.actions);
        NotificationBuilderCompat.addStyle(assembler, builder.style);
        return assembler.build();
    }
}
