/*
 * apply is the Function that DatabaseQueryTask calls with an open database: it casts target to
 * SqliteEventStore and extra to EventContext and returns loadBatch's result. onSelected is the
 * picker path: it dismisses the dialog held in extra, then adds the picked item's info through the
 * WidgetPageFragment in target. Neither method checks kind, so target and extra must hold the
 * types its path casts them to.
 */
package app.tasks;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;

import java.util.function.Function;

import app.home.WidgetPageFragment;
import app.home.WidgetItem;

/**
 * What a picker does with the item picked in it. Kind 9 is the widget picker of the widget page:
 * target is the WidgetPageFragment, extra the picker's dialog, and the picked WidgetItem's provider
 * is added as a new widget. Kind 2 is the work DatabaseQueryTask runs in a transaction: it loads
 * the batch of events stored for the context in extra. Kind 5 is a component factory that is only
 * stored.
 */
public final class SelectionCallback implements Function<SQLiteDatabase, Object> {
    public final Object target;
    public final int kind;
    public final Object extra;

    public SelectionCallback(Object target, int kind, Object extra) {
        this.target = target;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public Object apply(SQLiteDatabase db) {
        // The batch comes back typed as Object, the Function's declared result.
        return ((storage.SqliteEventStore) target).loadBatch(db, (transport.EventContext) extra);
    }

    /**
     * The picker closes before the widget is added.
     */
    public void onSelected(Object item) {
        ((Dialog) extra).dismiss();
        ((WidgetPageFragment) target).addWidget(((WidgetItem) item).info);
    }
}
