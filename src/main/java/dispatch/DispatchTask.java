/*
 * Runs one of many unrelated actions, chosen by an integer kind, on the thread that calls run: UI
 * dialogs and navigation for the launcher's settings, icon-pack and billing pages, RPC timeouts,
 * config fetches, client connection handling and restarts. Each instance pairs a kind with an
 * untyped target, and run casts that target to whatever class the chosen case expects. The cases
 * share state only through static fields they write, such as the icon resolver cache and the debug
 * and theme-row flags in LauncherUtils and HomePageFragment. One case chains to another: kind 19
 * finishes the settings page and posts a new task of kind 18 that wraps the current task, so the
 * restart reaches the page through the wrapped task's target.
 */
package dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.os.LocaleListCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiManager;
import api.ClientConnection;
import api.SignInCoordinator;

import appmania.launcher.orbitui.R;
import appmania.launcher.orbitui.ui.HiddenAppsActivity;
import appmania.launcher.orbitui.ui.IconPackActivity;
import appmania.launcher.orbitui.ui.MainActivity;
import appmania.launcher.orbitui.ui.NewBillingPage;
import appmania.launcher.orbitui.ui.NewsActivity;
import appmania.launcher.orbitui.ui.SettingsPage;
import appmania.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import appmania.launcher.orbitui.ui.activities.ThemeActivity;
import appmania.launcher.orbitui.ui.activities.WallpaperActivity;

import billing.BillingConnection;
import billing.BillingLog;
import billing.BillingResults;
import billing.BuyIntentCall;
import billing.ProductInfo;
import billing.ProductParams;
import billing.PurchaseListener;

import client.ApiClient;

import collect.ArrayBackedList;
import collect.EmptyMarker;
import collect.FixedList;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.measurement.M1_2;
import helpers.LauncherRefresh;

import util.AppUtils;

import completions.TaskListener;

import config.BackoffInfo;
import config.ConfigFetcher;

import connection.ConnectionCallback;

import continuations.MultiTaskContinuation;

import core.IndexedCallable;
import core.NetworkResponse;

import delegate.LocaleApi;
import delegate.LocaleDelegate;

import app.ui.misc.ClickHandler;
import app.ui.misc.SettingsDialog;

import app.actions.AppInfoClickListener;
import app.actions.ActionClickListener;
import handlers.HomeDialogListener;
import app.actions.LauncherUtils;
import app.actions.ListItemClickListener;
import app.actions.OptionItem;
import app.actions.RadioChangeListener;
import app.actions.SettingsClickListener;
import app.actions.SettingsRowListener;
import app.actions.SettingsListAdapter;
import app.actions.RadioSelectionListener;
import app.actions.SettingsToggleListener;
import app.actions.SeekBarListener;

import app.home.HomePageFragment;

import app.orbit.popup.IconPackResolver;

import installations.InstallationsProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import layout.GridMath;

import outcome.BillingOutcome;

import params.UpdateParams;

import prefs.ListPreferences;

import signin.SignOutEvent;

import status.ConnectionStatus;

import tasks.PendingResult;
import tasks.ResultSource;

import util.DrawableUtils;

/**
 * An instance does nothing until run is called, and then it performs exactly one action. The kind
 * and the target must agree: a target of the wrong class fails with a ClassCastException inside
 * run, not when the task is built.
 */
public final class DispatchTask implements Runnable {
   /**
    * Selects the case in run. Kinds 0 through 28 each have their own case, and any other value
    * falls to the default branch, which needs a SettingsToggleListener target.
    */
   public final int kind;
   /**
    * The expected class depends on kind. For example, kinds 15 to 27 expect a
    * SettingsClickListener, and kind 18 expects another DispatchTask whose own target is a
    * SettingsClickListener.
    */
   public final Object target;

   /**
    * The target is stored as given, with no check that it suits the kind; the check happens only
    * when run casts it.
    */
   public DispatchTask(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * The kind is fixed at 8 and the callback becomes the target; the manager argument is not
    * stored.
    */
   public DispatchTask(ApiManager manager, ConnectionCallback callback) {
      this.kind = 8;
      this.target = callback;
   }

   /**
    * Handles kind 27. It builds the sound-effect dialog, then checks the radio button that matches
    * the stored "util_sound_effect" preference, which defaults to 1 when absent.
    */
   private void showSoundEffectDialog() {
      SettingsPage page = ((SettingsClickListener)this.target).settingsPage;
      SettingsDialog dialog = new SettingsDialog(page.activity);
      dialog.setContentView(R.layout.dialog_sound_effect);
      // The dialog is shown before its views are looked up and styled, so the remaining setup
      // happens on a visible dialog.
      dialog.show();
      ((LinearLayout)dialog.findViewById(R.id.card_layout)).setBackground(LauncherUtils.createCardBackground(page.activity, 0, false));
      TextView title = (TextView)dialog.findViewById(R.id.sound_title);
      RadioGroup group = (RadioGroup)dialog.findViewById(R.id.sound_group);
      RadioButton option0 = (RadioButton)dialog.findViewById(R.id.rb_endel);
      RadioButton option1 = (RadioButton)dialog.findViewById(R.id.rb_entel);
      RadioButton option2 = (RadioButton)dialog.findViewById(R.id.rb_mendel);
      RadioButton option3 = (RadioButton)dialog.findViewById(R.id.rb_mentel);
      RadioButton option4 = (RadioButton)dialog.findViewById(R.id.rb_none);
      RadioButton optionSilent = (RadioButton)dialog.findViewById(R.id.rb_soundtel);
      title.setTypeface(page.typeface);
      optionSilent.setTypeface(page.typeface);
      option0.setTypeface(page.typeface);
      option1.setTypeface(page.typeface);
      option2.setTypeface(page.typeface);
      option3.setTypeface(page.typeface);
      option4.setTypeface(page.typeface);
      // A value that matches no branch, such as 7, falls to the final else and checks the first
      // option, so exactly one button is always checked.
      int sound = MainActivity.getPrefs(page.activity).getInt("util_sound_effect", 1);
      // SOUND_NONE is compared first. If it equals one of 0 through 4, the silent option wins over
      // the numbered button for that value.
      if(sound == LauncherUtils.SOUND_NONE) {
         optionSilent.setChecked(true);
      } else if(sound == 0) {
         option0.setChecked(true);
      } else if(sound == 1) {
         option1.setChecked(true);
      } else if(sound == 2) {
         option2.setChecked(true);
      } else if(sound == 3) {
         option3.setChecked(true);
      } else if(sound == 4) {
         option4.setChecked(true);
      } else {
         option0.setChecked(true);
      }

      // The listener is attached only after the initial setChecked call, so restoring the saved
      // choice does not fire it and does not write the preference back.
      group.setOnCheckedChangeListener(new RadioSelectionListener(page, 1));
   }

   @Override
   public final void run() {
      // Each case casts target to its own type and returns straight away, so only one action runs
      // per call.
      switch(this.kind) {
         // Kind 0 fails a pending RPC result with an IOException whose message is "TIMEOUT".
         case 0: {
            IOException timeout = new IOException("TIMEOUT");
            // The warning is logged only when tryFail returns true; when it returns false, nothing
            // is logged.
            if(((ResultSource)this.target).tryFail(timeout)) {
               Log.w("Rpc", "No response");
            }
            return;
         }
         case 1: {
            ListView listView = (ListView)this.target;
            // The list clears its own pending refresh (not reachable outside appcompat);
            // refreshDrawableState runs drawableStateChanged.
            listView.refreshDrawableState();
            return;
         }
         // Kind 2 opens the toolbar's overflow menu on this run, which lets a caller post the call
         // to happen later.
         case 2: {
            ((Toolbar)this.target).showOverflowMenu();
            return;
         }
         case 3:
            // abort settles the helper to its idle state (setDragState is not public).
            ((ViewDragHelper)this.target).abort();
            return;
         // Kind 4 refreshes remote config. It does nothing when the fetcher is disabled,
         // reschedules while a backoff window is open, and otherwise fetches the installation id
         // and token together before chaining the fetch.
         case 4: {
            ConfigFetcher fetcher = (ConfigFetcher)this.target;
            if(fetcher.isEnabled()) {
               BackoffInfo backoff = fetcher.metadata.getBackoff();
               // Calling getClass on the clock throws if the clock is null. The time itself is
               // then read from System.currentTimeMillis, not from the clock.
               fetcher.clock.getClass();
               // Suppose retryUntil is 10:00:05 and the current time is 10:00:00. The check is
               // true, so only scheduleRetry runs and no id or token request is made; from
               // 10:00:05 onward the fetch path runs.
               if(new Date(System.currentTimeMillis()).before(backoff.retryUntil)) {
                  fetcher.scheduleRetry();
               } else {
                  // The two arrays hold the results that whenAllComplete must wait on. pending
                  // holds the id and token results, and chained holds the single result of the
                  // continuation.
                  PendingResult[] chained = new PendingResult[1];
                  PendingResult[] pending = new PendingResult[2];
                  InstallationsProvider installations = (InstallationsProvider)fetcher.installations;
                  PendingResult idResult = pending[0] = installations.getId();
                  PendingResult tokenResult = pending[1] = installations.getToken();
                  // both completes once both the id and the token results have finished. The
                  // continuation is then given those two results directly, so it can read each
                  // one.
                  PendingResult both = LauncherRefresh.whenAllComplete(pending);
                  MultiTaskContinuation continuation = new MultiTaskContinuation(fetcher, idResult, tokenResult, 6);
                  ScheduledExecutorService executor = fetcher.executor;
                  // The continuation runs on the fetcher's executor only after both inputs are
                  // done. Its result is stored in chained[0] so it can be awaited next.
                  PendingResult fetch = chained[0] = both.chain(executor, continuation);
                  // TaskListener kind 9 receives the fetcher and the fetch result, and it runs on
                  // the same executor once the chained fetch completes.
                  LauncherRefresh.whenAllComplete(chained).whenDone(executor, new TaskListener(fetcher, 9, fetch));
               }
            }
            return;
         }
         // Kind 5 resumes the client connection held in the target.
         case 5:
            ((ClientConnection)this.target).resume();
            return;
         // Kind 6 reaches the ApiClient through the sign-out event's source connection, then
         // disconnects it with a reason string that begins with the client's runtime class name.
         case 6: {
            ApiClient client = ((ClientConnection)((SignOutEvent)this.target).source).client;
            client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
            return;
         }
         // Kind 7 reports a failed sign-in to the coordinator's callbacks, carrying a
         // ConnectionStatus built with code 4.
         case 7:
            ((SignInCoordinator)this.target).callbacks.reportFailure(new ConnectionStatus(4));
            return;
         case 8:
            throw null;
         // Kind 9 casts the list listener's owner to HiddenAppsActivity and reloads its app list,
         // so the owner must be that activity.
         case 9:
            ((HiddenAppsActivity)((ListItemClickListener)this.target).owner).reloadApps();
            return;
         // Kind 10 opens the custom icon-shape dialog. It first animates the shape button back to
         // full scale over 150 ms, then sizes the dialog from the host screen.
         case 10: {
            IconPackActivity activity = ((app.actions.ClickHandler)this.target).activity;
            activity.shapeButton.animate().scaleX(1.0F).setDuration(150L);
            activity.shapeButton.animate().scaleY(1.0F).setDuration(150L);
            Dialog dialog = new Dialog(activity.context);
            dialog.setContentView(R.layout.dialog_custom_shape);
            // The dialog is 90% of the screen width and 80% of the height, using integer division.
            // On a 1081 x 2400 screen, 1081 * 90 / 100 = 972 (truncated from 972.9) and 2400 * 80
            // / 100 = 1920.
            dialog.getWindow().setLayout(activity.screenWidth * 90 / 100, activity.screenHeight * 80 / 100);
            ((LinearLayout)dialog.findViewById(R.id.card_layout)).setBackground(LauncherUtils.createCardBackground(activity.context, 10, true));
            View preview = dialog.findViewById(R.id.shape_preview);
            int size;
            // size is assigned inside the argument list, so the preview is a square whose side is
            // 20% of the screen width: 216 px on a 1080 px wide screen.
            ViewGroup.MarginLayoutParams previewParams = new LinearLayout.LayoutParams(size = activity.screenWidth * 20 / 100, size);
            // The margin is 5% of the screen width on each side of the preview, so 54 px on a 1080
            // px wide screen.
            int margin = activity.screenWidth * 5 / 100;
            previewParams.setMargins(margin, margin, margin, margin);
            preview.setLayoutParams(previewParams);
            GradientDrawable previewBackground = new GradientDrawable();
            previewBackground.setColor(Color.parseColor("#80fbfbfb"));
            preview.setBackground(previewBackground);
            RadioGroup group = (RadioGroup)dialog.findViewById(R.id.shape_group);
            RadioButton firstOption = (RadioButton)dialog.findViewById(R.id.option_one);
            RadioButton secondOption = (RadioButton)dialog.findViewById(R.id.option_two);
            TextView label1 = (TextView)dialog.findViewById(R.id.label_1);
            TextView label2 = (TextView)dialog.findViewById(R.id.label_2);
            TextView label3 = (TextView)dialog.findViewById(R.id.label_3);
            TextView label4 = (TextView)dialog.findViewById(R.id.label_4);
            label1.setTypeface(activity.typeface);
            label2.setTypeface(activity.typeface);
            label3.setTypeface(activity.typeface);
            label4.setTypeface(activity.typeface);
            firstOption.setTypeface(activity.typeface);
            secondOption.setTypeface(activity.typeface);
            SeekBar seekBar1 = (SeekBar)dialog.findViewById(R.id.seek_top_left);
            SeekBar seekBar2 = (SeekBar)dialog.findViewById(R.id.seek_top_right);
            SeekBar seekBar3 = (SeekBar)dialog.findViewById(R.id.seek_bottom_right);
            SeekBar seekBar4 = (SeekBar)dialog.findViewById(R.id.seek_bottom_left);
            // Each seek bar covers the range 0 to 90. The bars map in order to the top-left,
            // top-right, bottom-right and bottom-left corners, which matches the indices 0 to 3
            // passed to SeekBarListener below.
            seekBar1.setMax(90);
            seekBar2.setMax(90);
            seekBar3.setMax(90);
            seekBar4.setMax(90);
            // The first option is checked before any listener is attached, so this default does
            // not trigger RadioChangeListener.
            firstOption.setChecked(true);
            TextView applyButton = (TextView)dialog.findViewById(R.id.apply_button);
            applyButton.setTypeface(activity.typeface);
            applyButton.setBackground(LauncherUtils.getPrimaryButtonBackground(activity.context));
            // The apply button's listener gets both the activity and this dialog, along with mode
            // 3 and false.
            applyButton.setOnClickListener(new ActionClickListener(activity, dialog, 3, false));
            group.setOnCheckedChangeListener(new RadioChangeListener(activity, 0));
            seekBar1.setOnSeekBarChangeListener(new SeekBarListener(activity, preview, 0));
            seekBar2.setOnSeekBarChangeListener(new SeekBarListener(activity, preview, 1));
            seekBar3.setOnSeekBarChangeListener(new SeekBarListener(activity, preview, 2));
            seekBar4.setOnSeekBarChangeListener(new SeekBarListener(activity, preview, 3));
            // The dialog is shown only after every view is styled and wired, so the user never
            // sees it half set up.
            dialog.show();
            return;
         }
         // Kind 11 handles a tap on an entry in the icon-pack list. Nothing happens when the host
         // activity has no context.
         case 11: {
            AppInfoClickListener listener = (AppInfoClickListener)this.target;
            IconPackActivity host = (IconPackActivity)listener.host;
            if(host.context != null) {
               String packageName = listener.packageName;
               // The "get_more" entry is matched ignoring case and opens a store search for icon
               // packs instead of selecting a pack.
               if(packageName.equalsIgnoreCase("get_more")) {
                  try {
                     // The market: URI needs an app that handles it. If none exists,
                     // ActivityNotFoundException switches to the same search as a web URL opened
                     // in a browser.
                     host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=icon pack free")));
                  } catch (ActivityNotFoundException e) {
                     host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/search?q=icon pack free")));
                  }
               } else {
                  Dialog dialog = (Dialog)listener.dialog;
                  // Position 0 restores the default icons: the key "default_app" is saved as the
                  // pack and the list of custom icons is replaced with an empty one.
                  if(listener.position == 0) {
                     // The resolver's loaded flag and cache are reset before refreshIconList and
                     // previewIconPack run, in both the default branch and the pack branch.
                     IconPackResolver.loaded = false;
                     IconPackResolver.cache.clear();
                     ListPreferences prefs = new ListPreferences(host.context, 18);
                     String key = LauncherUtils.CUSTOM_ICONS_KEY;
                     // The key is removed first and then written back as an empty list, so it is
                     // present but holds no entries afterward.
                     prefs.remove(key);
                     prefs.putList(key, new ArrayList<>());
                     MainActivity.getPrefs(host.context).edit().putString("icon_pack_str", "default_app").apply();
                     host.iconPackChanged = true;
                     dialog.dismiss();
                     host.selectedIconPack = "default_app";
                     host.refreshIconList();
                     host.previewIconPack("default_app");
                  } else if(LauncherUtils.alwaysEnabled(host.context)) {
                     MainActivity.getPrefs(host.context).edit().putString("icon_pack_str", packageName).apply();
                     IconPackResolver.loaded = false;
                     IconPackResolver.cache.clear();
                     ((LinearLayout)listener.row).setBackgroundColor(0);
                     host.iconPackChanged = true;
                     host.selectedIconPack = packageName;
                     host.refreshIconList();
                     host.previewIconPack(host.selectedIconPack);
                     dialog.dismiss();
                  } else {
                     LauncherUtils.showPrimeDialog(host);
                  }
               }
            }
            return;
         }
         // Kind 12 opens the system home settings from the activity's home context, then dismisses
         // the loading dialog.
         case 12: {
            MainActivity activity = ((HomeDialogListener)this.target).activity;
            helpers.DefaultLauncher.openHomeSettings(activity.homeContext);
            Dialog dialog = activity.loadingDialog;
            // The dialog is dismissed only if it exists and is currently showing, so a null dialog
            // or one already closed is left alone.
            if(dialog != null && dialog.isShowing()) {
               activity.loadingDialog.dismiss();
            }
            return;
         }
         case 13: {
            // Builds the purchase parameters for the first product and launches the billing flow.
            new Bundle().putString("billing_page_click", "purchase_button");
            ((NewBillingPage)((ClickHandler)this.target).target).purchaseButton.animate().alpha(1.0F).setDuration(300L);
            // When purchaseList is empty, the case ends after the fade and no billing flow starts.
            // Otherwise only the product at index 0 is purchased.
            if(((NewBillingPage)((ClickHandler)this.target).target).purchaseList.size() > 0) {
               NewBillingPage page = (NewBillingPage)((ClickHandler)this.target).target;
               ProductInfo product = (ProductInfo)page.purchaseList.get(0);
               // The builder's o field carries the product and its p field carries the offer
               // token; both are read back in the checks below.
               M1_2 paramsBuilder = new M1_2(22, false);
               paramsBuilder.o = product;
               // The offer token is copied only when the product has offer details and the token
               // itself is non-null. In every other case p stays unset.
               if(product.offerDetails() != null) {
                  product.offerDetails().getClass();
                  String offerToken = product.offerDetails().offerToken;
                  if(offerToken != null) {
                     paramsBuilder.p = offerToken;
                  }
               }

               ProductInfo builtProduct = (ProductInfo)paramsBuilder.o;
               // The product is always required.
               if(builtProduct == null) {
                  throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
               }

               // A product with subscription offers also needs an offer token. A subscription
               // whose offer details are missing therefore fails here with a NullPointerException.
               if(builtProduct.subscriptionOffers != null && (String)paramsBuilder.p == null) {
                  throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
               }

               // The single ProductParams is checked for null elements, wrapped as a fixed list of
               // length 1, and copied into an ArrayList for the validation loops.
               Object[] paramsArray = {new ProductParams(paramsBuilder)};
               EmptyMarker emptyList = FixedList.empty;
               Object[] checkedArray = paramsArray;
               DrawableUtils.checkElementsNotNull(1, checkedArray);
               ArrayBackedList paramsView = FixedList.fromArray(1, checkedArray);
               ArrayList paramsList = new ArrayList<>(paramsView);
               boolean noParams = paramsList.isEmpty();
               if(noParams) {
                  throw new IllegalArgumentException("Details of the products must be provided.");
               }

               ProductParams firstParams = (ProductParams)paramsList.get(0);
               // Every entry must be non-null. Entries after index 0 must share the product type
               // of index 0. For example, with a first type of "subs", a later "play_pass_subs"
               // passes, but any other differing type throws.
               for(int index = 0; index < paramsList.size(); index++) {
                  ProductParams params = (ProductParams)paramsList.get(index);
                  if(params == null) {
                     throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                  }

                  if(index != 0) {
                     ProductInfo info = params.product;
                     if(!info.productType.equals(firstParams.product.productType) && !info.productType.equals("play_pass_subs")) {
                        throw new IllegalArgumentException("All products should have same ProductType.");
                     }
                  }
               }

               // optString returns the empty string when the JSON has no packageName. The match is
               // skipped whenever the first product or the current product is of type
               // "play_pass_subs".
               String packageName = firstParams.product.json.optString("packageName");
               for(ProductParams params : (ArrayList<ProductParams>)paramsList) {
                  if(!firstParams.product.productType.equals("play_pass_subs") && !params.product.productType.equals("play_pass_subs")
                        && !packageName.equals(params.product.json.optString("packageName"))) {
                     throw new IllegalArgumentException("All products must have the same package name.");
                  }
               }

               NetworkResponse flowParams = new NetworkResponse();
               // hasPackageName is true only when the first product's JSON carries a non-empty
               // packageName. When true, it later requires extraParamsSupported.
               flowParams.hasPackageName = !noParams && !((ProductParams)paramsList.get(0)).product.json.optString("packageName").isEmpty();
               int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
               boolean noExternalId = TextUtils.isEmpty(null);
               if(hasOldPurchase != 0 && !noExternalId) {
                  throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
               }

               flowParams.updateParams = new UpdateParams(9);
               flowParams.legacyItems = new ArrayList<>();
               // productParamsList is built from paramsList by e_2.w, and it is read back below as
               // an e_2 that is iterated, sized and indexed.
               flowParams.productParamsList = com.google.android.gms.internal.play_billing.e_2.w(paramsList);
               BillingConnection client = page.billingClient;
               // The flow starts only if the receiver manager and its purchase listener both
               // exist. If not, the failure is only logged with code 12, and notifyResult is never
               // called.
               if(client.receiverManager != null && (PurchaseListener)client.receiverManager.purchaseListener != null) {
                  // A client that is not ready stops here: the disconnected outcome is logged with
                  // code 2 and passed to notifyResult.
                  if(!client.isReady()) {
                     BillingOutcome disconnected = BillingResults.disconnected;
                     client.logFailure(BillingLog.create(2, 2, disconnected));
                     client.notifyResult(disconnected);
                  } else {
                     ArrayList legacyItems = new ArrayList<>();
                     legacyItems.addAll((ArrayList)flowParams.legacyItems);
                     com.google.android.gms.internal.play_billing.e_2 productParams = (com.google.android.gms.internal.play_billing.e_2)flowParams.productParamsList;
                     Iterator legacyIterator = legacyItems.iterator();
                     if((legacyIterator.hasNext() ? legacyIterator.next() : null) != null) {
                        throw new ClassCastException();
                     }

                     Iterator productIterator = productParams.iterator();
                     // firstItem is the first product entry. Its id and type become the primary
                     // SKU of the buy call and drive the subscription check that follows.
                     ProductParams firstItem = (ProductParams)(productIterator.hasNext() ? productIterator.next() : null);
                     ProductInfo firstProduct = firstItem.product;
                     String productId = firstProduct.productId;
                     String productType = firstProduct.productType;
                     // A "subs" product needs subscription support from the client. Otherwise the
                     // unsupported outcome is logged with code 9 and the flow stops.
                     if(productType.equals("subs") && !client.subscriptionsSupported) {
                        com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Current client doesn't support subscriptions.");
                        BillingOutcome unsupported = BillingResults.subscriptionsUnsupported;
                        client.logFailure(BillingLog.create(9, 2, unsupported));
                        client.notifyResult(unsupported);
                     } else {
                        ((UpdateParams)flowParams.updateParams).getClass();
                        // Extra-params support is demanded only when the first product has a
                        // package name. Without that support the flow ends in the else branch with
                        // code 18.
                        if(!flowParams.hasPackageName || client.extraParamsSupported) {
                           // The checks run in order and each one ends the flow: more than one
                           // legacy item without multi-item support (code 19), then product
                           // entries without product-details support (code 20).
                           if(legacyItems.size() > 1 && !client.multiItemSupported) {
                              com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                              BillingOutcome unsupported = BillingResults.multiItemUnsupported;
                              client.logFailure(BillingLog.create(19, 2, unsupported));
                              client.notifyResult(unsupported);
                           } else if(!productParams.isEmpty() && !client.productDetailsSupported) {
                              com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                              BillingOutcome unsupported = BillingResults.productDetailsUnsupported;
                              client.logFailure(BillingLog.create(20, 2, unsupported));
                              client.notifyResult(unsupported);
                           } else {
                              Activity activity;
                              Future future;
                              int fallbackCode;
                              // With extra-params support, a BuyIntentCall carrying a full bundle
                              // is sent, and 78 is kept as the log code for a failure with no
                              // response. Without it, a plain IndexedCallable is sent, with
                              // fallback code 80.
                              if(client.extraParamsSupported) {
                                 boolean pendingEnabled = client.pendingPurchasesEnabled;
                                 client.config.getClass();
                                 client.config.getClass();
                                 boolean alternativeBilling = client.alternativeBilling;
                                 String libraryVersion = client.libraryVersion;
                                 Bundle bundle = new Bundle();
                                 // The library version is always added to the bundle. The
                                 // pending-purchase and alternative-billing flags are added only
                                 // when enabled, so an absent key means off.
                                 bundle.putString("playBillingLibraryVersion", libraryVersion);
                                 ((UpdateParams)flowParams.updateParams).getClass();
                                 if(!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountId", null);
                                 }

                                 if(!TextUtils.isEmpty(null)) {
                                    bundle.putString("obfuscatedProfileId", null);
                                 }

                                 if(!TextUtils.isEmpty(null)) {
                                    bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                 }

                                 ((UpdateParams)flowParams.updateParams).getClass();
                                 if(!TextUtils.isEmpty(null)) {
                                    ((UpdateParams)flowParams.updateParams).getClass();
                                    bundle.putString("oldSkuPurchaseToken", null);
                                 }

                                 if(!TextUtils.isEmpty(null)) {
                                    bundle.putString("oldSkuPurchaseId", null);
                                 }

                                 ((UpdateParams)flowParams.updateParams).getClass();
                                 if(!TextUtils.isEmpty(null)) {
                                    ((UpdateParams)flowParams.updateParams).getClass();
                                    bundle.putString("originalExternalTransactionId", null);
                                 }

                                 if(!TextUtils.isEmpty(null)) {
                                    bundle.putString("paymentsPurchaseParams", null);
                                 }

                                 if(pendingEnabled) {
                                    bundle.putBoolean("enablePendingPurchases", true);
                                 }

                                 if(alternativeBilling) {
                                    bundle.putBoolean("enableAlternativeBilling", true);
                                 }

                                 boolean noLegacyItems = legacyItems.isEmpty();
                                 NetworkResponse callParams = flowParams;
                                 String callType;
                                 String callId;
                                 ProductParams primaryItem;
                                 // The bundle is filled from legacyItems when that list has
                                 // entries, and from the product entries otherwise.
                                 if(!noLegacyItems) {
                                    ArrayList<String> detailsTokens = new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    Iterator itemIterator = legacyItems.iterator();
                                    if(itemIterator.hasNext()) {
                                       throw GridMath.unexpectedElement(itemIterator);
                                    }

                                    if(!detailsTokens.isEmpty()) {
                                       bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                    }

                                    if(legacyItems.size() > 1) {
                                       ArrayList<String> additionalSkus = new ArrayList<>(legacyItems.size() - 1);
                                       callType = productType;
                                       ArrayList<String> additionalTypes = new ArrayList<>(legacyItems.size() - 1);
                                       int itemCount = legacyItems.size();
                                       callId = productId;
                                       if(1 < itemCount) {
                                          legacyItems.get(1).getClass();
                                          throw new ClassCastException();
                                       }

                                       bundle.putStringArrayList("additionalSkus", additionalSkus);
                                       bundle.putStringArrayList("additionalSkuTypes", additionalTypes);
                                    } else {
                                       callType = productType;
                                       callId = productId;
                                    }

                                    activity = page;
                                    primaryItem = firstItem;
                                 } else {
                                    // Each product entry adds its offer token. Its details token
                                    // and doc id are added only when non-empty. Entries after the
                                    // first become additional SKUs. For example, products A, B and
                                    // C give callId A, additionalSkus [B, C], and three offer
                                    // tokens.
                                    callType = productType;
                                    callId = productId;
                                    ArrayList<String> additionalSkus = new ArrayList<>(productParams.size() - 1);
                                    ArrayList<String> additionalTypes = new ArrayList<>(productParams.size() - 1);
                                    ArrayList<String> detailsTokens = new ArrayList<>();
                                    ArrayList<String> offerTokens = new ArrayList<>();
                                    ArrayList<String> docIds = new ArrayList<>();
                                    activity = page;
                                    int index = 0;
                                    while(index < productParams.size()) {
                                       ProductParams item = (ProductParams)productParams.get(index);
                                       ProductInfo info = item.product;
                                       ProductParams keptItem = firstItem;
                                       if(!info.detailsToken.isEmpty()) {
                                          detailsTokens.add(info.detailsToken);
                                       }

                                       offerTokens.add(item.offerToken);
                                       if(!TextUtils.isEmpty(info.docId)) {
                                          docIds.add(info.docId);
                                       }

                                       if(index > 0) {
                                          additionalSkus.add(((ProductParams)productParams.get(index)).product.productId);
                                          additionalTypes.add(((ProductParams)productParams.get(index)).product.productType);
                                       }

                                       index++;
                                       firstItem = keptItem;
                                    }

                                    primaryItem = firstItem;
                                    // The offer-token list is always put in this branch, so a
                                    // client without offer-token support stops at the check below.
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                    if(!detailsTokens.isEmpty()) {
                                       bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                    }

                                    if(!docIds.isEmpty()) {
                                       bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
                                    }

                                    if(!additionalSkus.isEmpty()) {
                                       bundle.putStringArrayList("additionalSkus", additionalSkus);
                                       bundle.putStringArrayList("additionalSkuTypes", additionalTypes);
                                    }
                                 }

                                 // If the offer-token list is present but not supported, the
                                 // outcome is logged with code 21 and notified, and no call is
                                 // made.
                                 if(bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokensSupported) {
                                    BillingOutcome unsupported = BillingResults.offerTokensUnsupported;
                                    client.logFailure(BillingLog.create(21, 2, unsupported));
                                    client.notifyResult(unsupported);
                                    return;
                                 }

                                 ProductParams packageItem = primaryItem;
                                 int hasSkuPackage;
                                 // skuPackageName is added only for a non-empty package name. The
                                 // hasSkuPackage flag records this for the API version choice.
                                 if(!TextUtils.isEmpty(packageItem.product.json.optString("packageName"))) {
                                    bundle.putString("skuPackageName", packageItem.product.json.optString("packageName"));
                                    hasSkuPackage = 1;
                                 } else {
                                    hasSkuPackage = 0;
                                 }

                                 if(!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                 }

                                 // The page's own launch intent is read. A PROXY_PACKAGE extra
                                 // there adds the proxy package and its installed versionName to
                                 // the bundle, or "package not found" when the package manager
                                 // does not know it.
                                 Intent intent = activity.getIntent();
                                 // A null intent is only logged, and the flow continues without
                                 // proxy fields.
                                 if(intent == null) {
                                    com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Activity's intent is null.");
                                 } else if(!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                    bundle.putString("proxyPackage", proxyPackage);
                                    try {
                                       bundle.putString("proxyPackageVersion", client.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                       bundle.putString("proxyPackageVersion", "package not found");
                                    }
                                 }

                                 // The API version is the first match in this chain: 17 with
                                 // product-details support and product entries, else 15 with
                                 // package-name support and a sku package, else 9 when pending
                                 // purchases are enabled, else 6. For example, no product-details
                                 // support but package-name support and a sku package gives 15.
                                 int apiVersion = client.productDetailsSupported && !productParams.isEmpty() ? 17 : client.packageNameSupported && hasSkuPackage != 0 ? 15 : client.pendingPurchasesEnabled ? 9 : 6;
                                 // Both branches run their call through runAsync with a 5000 ms
                                 // limit on the client handler.
                                 future = client.runAsync(new BuyIntentCall(client, apiVersion, callId, callType, callParams, bundle), 5000L, null, client.handler);
                                 fallbackCode = 78;
                              } else {
                                 activity = page;
                                 future = client.runAsync(new IndexedCallable(client, productId, productType, 3, false), 5000L, null, client.handler);
                                 fallbackCode = 80;
                              }

                              try {
                                 // A null future means the call could not be scheduled. The
                                 // disconnected outcome is logged with code 25 and the flow stops.
                                 if(future == null) {
                                    BillingOutcome disconnected = BillingResults.disconnected;
                                    client.logFailure(BillingLog.create(25, 2, disconnected));
                                    client.notifyResult(disconnected);
                                    return;
                                 }

                                 // The call waits at most another 5000 ms. A timeout or
                                 // cancellation reports timedOut with code 4. Any other exception
                                 // reports disconnected with code 5.
                                 Bundle response = (Bundle)future.get(5000L, TimeUnit.MILLISECONDS);
                                 int responseCode = com.google.android.gms.internal.play_billing.p_2.a(response, "BillingClient");
                                 String debugMessage = com.google.android.gms.internal.play_billing.p_2.c(response, "BillingClient");
                                 // A non-zero response code becomes the failure outcome, together
                                 // with the response's debug message. It is logged with code 23
                                 // when a response exists, and with the fallback code (78 or 80)
                                 // when it does not.
                                 if(responseCode != 0) {
                                    com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                    BillingOutcome failure = BillingResults.of(responseCode, debugMessage);
                                    client.logFailure(BillingLog.create(response != null ? 23 : fallbackCode, 2, failure));
                                    client.notifyResult(failure);
                                    return;
                                 }

                                 Activity launcher;
                                 // On code 0, the BUY_INTENT PendingIntent from the response is
                                 // passed to ProxyBillingActivity, which is started from the
                                 // billing page activity.
                                 Intent intent = new Intent(launcher = activity, ProxyBillingActivity.class);
                                 intent.putExtra("BUY_INTENT", (PendingIntent)response.getParcelable("BUY_INTENT"));
                                 launcher.startActivity(intent);
                              } catch (TimeoutException | CancellationException e) {
                                 com.google.android.gms.internal.play_billing.p_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                 BillingOutcome timedOut = BillingResults.timedOut;
                                 client.logFailure(BillingLog.create(4, 2, timedOut));
                                 client.notifyResult(timedOut);
                                 return;
                              } catch (Exception e) {
                                 com.google.android.gms.internal.play_billing.p_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                 BillingOutcome disconnected = BillingResults.disconnected;
                                 client.logFailure(BillingLog.create(5, 2, disconnected));
                                 client.notifyResult(disconnected);
                                 return;
                              }

                              BillingOutcome okResult = BillingResults.ok;
                           }
                        } else {
                           com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                           BillingOutcome unsupported = BillingResults.extraParamsUnsupported;
                           client.logFailure(BillingLog.create(18, 2, unsupported));
                           client.notifyResult(unsupported);
                        }
                     }
                  }
               } else {
                  client.logFailure(BillingLog.create(12, 2, BillingResults.listenerMissing));
               }
            }
            return;
         }
         // Kind 14 fades the news list in to full opacity, but only once the list view exists.
         case 14: {
            View newsList = ((NewsActivity)this.target).newsList;
            if(newsList != null) {
               newsList.animate().alpha(1.0F);
            }
            return;
         }
         // Kind 15 opens the language picker. The names and codes are parallel arrays of 25
         // entries, so index i of one pairs with index i of the other, and any language added must
         // go into both arrays at the same position.
         case 15: {
            SettingsPage page = ((SettingsClickListener)this.target).settingsPage;
            String[] languageNames = new String[]{"System Default", "English", "Español", "Euskara", "Français", "Italiano", "Deutsch", "Português", "Русский", "Türkçe", "हिंदी", "中文 (Simplified)", "日本語", "한국어", "العربية", "فارسی", "עברית", "Tiếng Việt", "Bahasa Indonesia", "Polski", "Română", "Ελληνικά", "Magyar", "Čeština", "Svenska"};
            String[] languageCodes = new String[]{"", "en", "es", "eu", "fr", "it", "de", "pt", "ru", "tr", "hi", "zh", "ja", "ko", "ar", "fa", "iw", "vi", "in", "pl", "ro", "el", "hu", "cs", "sv"};
            ArrayList options = new ArrayList<>();
            LocaleListCompat locales;
            // From Tiramisu on, locales come from LocaleDelegate.getSystemLocales(). Before that,
            // the stored appLocales are used. A null in either case becomes the empty list.
            if(AppUtils.isTiramisuOrLater()) {
               Object systemLocales = LocaleDelegate.getSystemLocales(page.activity);
               if(systemLocales != null) {
                  LocaleList localeList = LocaleApi.toLocaleList(systemLocales);
                  locales = LocaleListCompat.wrap(localeList);
               } else {
                  locales = LocaleListCompat.getEmptyLocaleList();
               }
            } else {
               locales = LocaleDelegate.appLocales;
               if(locales == null) {
                  locales = LocaleListCompat.getEmptyLocaleList();
               }
            }

            // Only the first locale counts, and an empty list gives an empty tag. For example, a
            // list of [fr-CA] gives "fr-CA", which selects only "fr" and leaves System Default
            // unselected.
            String currentTag = !locales.isEmpty() ? locales.get(0).toLanguageTag() : "";
            for(int index = 0; index < languageNames.length; ++index) {
               String code = languageCodes[index];
               // The empty code, System Default, is selected only when no locale is set. Other
               // codes match by prefix in their current form, so a tag of "pt-BR" selects "pt"
               // and "he" selects "iw".
               boolean selected = code.isEmpty() ? locales.isEmpty() : !locales.isEmpty() && currentTag.startsWith(Locale.forLanguageTag(code).toLanguageTag());
               OptionItem option = new OptionItem();
               option.title = languageNames[index];
               // The summary carries the language code, which is empty for System Default.
               option.summary = languageCodes[index];
               option.selected = selected;
               options.add(option);
            }

            // The dialog uses the platform's full-screen, no-title theme.
            Dialog dialog = new Dialog(page.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(R.layout.dialog_language);
            ((TextView)dialog.findViewById(R.id.language_title)).setTypeface(LauncherUtils.getAppTypeface(page.activity));
            ((RelativeLayout)dialog.findViewById(R.id.card_layout)).setBackground(LauncherUtils.createCardBackground(page.activity, page.screenWidth * 4 / 100, false));
            RecyclerView languageList = (RecyclerView)dialog.findViewById(R.id.language_list);
            languageList.setLayoutManager(new LinearLayoutManager(page.activity, RecyclerView.VERTICAL, false));
            // The adapter gets the options list and the dialog itself, alongside the activity.
            languageList.setAdapter(new SettingsListAdapter(page.activity, options, dialog));
            dialog.show();
            return;
         }
         // Kinds 16 and 23 to 25 each start one activity from the settings page: themes,
         // wallpapers, live wallpapers or hidden apps.
         case 16: {
            SettingsPage page = ((SettingsClickListener)this.target).settingsPage;
            page.startActivity(new Intent(page.activity, ThemeActivity.class));
            return;
         }
         case 17:
            helpers.DefaultLauncher.openHomeSettings(((SettingsClickListener)this.target).settingsPage.activity);
            return;
         // Kind 18 expects a DispatchTask as its target, as posted by kind 19. It reaches the
         // settings page through that task's SettingsClickListener target.
         case 18:
            LauncherRefresh.restartLauncher(((SettingsClickListener)((DispatchTask)this.target).target).settingsPage.activity);
            return;
         // Kind 19 finishes the page first and restarts the launcher one second later. The
         // no-argument Handler binds to the calling thread's looper, so this kind must run on a
         // thread that has one.
         case 19:
            ((SettingsClickListener)this.target).settingsPage.finish();
            (new Handler()).postDelayed(new DispatchTask(this, 18), 1000L);
            return;
         // Kind 20 restarts the launcher straight away, without finishing the page or waiting.
         case 20:
            LauncherRefresh.restartLauncher(((SettingsClickListener)this.target).settingsPage.activity);
            return;
         case 21:
            // Debug mode and theme settings row 0 are set, and returnAnimPending is cleared, before
            // the page finishes. Case 22 does the same with row 8.
            LauncherUtils.isDebugMode = true;
            LauncherUtils.themeSettingsRow = 0;
            HomePageFragment.returnAnimPending = false;
            ((SettingsClickListener)this.target).settingsPage.finish();
            return;
         case 22:
            LauncherUtils.isDebugMode = true;
            LauncherUtils.themeSettingsRow = 8;
            HomePageFragment.returnAnimPending = false;
            ((SettingsClickListener)this.target).settingsPage.finish();
            return;
         case 23: {
            SettingsPage page = ((SettingsClickListener)this.target).settingsPage;
            page.startActivity(new Intent(page.activity, WallpaperActivity.class));
            return;
         }
         case 24: {
            SettingsPage page = ((SettingsClickListener)this.target).settingsPage;
            page.startActivity(new Intent(page.activity, LiveWallpaperActivity.class));
            return;
         }
         case 25: {
            SettingsPage page = ((SettingsClickListener)this.target).settingsPage;
            page.startActivity(new Intent(page.activity, HiddenAppsActivity.class));
            return;
         }
         // Kind 26 opens the store page for this app's package name with ".prime" appended. For
         // example, "com.example.app" gives "com.example.app.prime".
         case 26: {
            SettingsPage page = ((SettingsClickListener)this.target).settingsPage;
            LauncherUtils.openPlayStore(page.activity, page.activity.getPackageName() + ".prime");
            return;
         }
         case 27:
            this.showSoundEffectDialog();
            return;
         // Kind 28 opens the time-format dialog and checks 12-hour or 24-hour from "time_12_24",
         // which defaults to true and therefore to 12-hour.
         case 28: {
            SettingsPage page;
            SettingsDialog dialog = new SettingsDialog((page = ((SettingsRowListener)this.target).page).activity);
            dialog.setContentView(R.layout.dialog_time_format);
            dialog.show();
            LinearLayout container = (LinearLayout)dialog.findViewById(R.id.dialog_card);
            TextView title = (TextView)dialog.findViewById(R.id.time_title);
            RadioGroup group = (RadioGroup)dialog.findViewById(R.id.time_group);
            RadioButton format12 = (RadioButton)dialog.findViewById(R.id.rb_endel);
            RadioButton format24 = (RadioButton)dialog.findViewById(R.id.rb_entel);
            container.setBackground(LauncherUtils.createCardBackground(page.activity, 0, false));
            title.setTypeface(page.typeface);
            format12.setTypeface(page.typeface);
            format24.setTypeface(page.typeface);
            // The saved format is applied before the listener is attached, so restoring it does
            // not fire a change.
            if(MainActivity.getPrefs(page.activity).getBoolean("time_12_24", true)) {
               format12.setChecked(true);
            } else {
               format24.setChecked(true);
            }

            // The listener receives this task rather than the page, together with mode 1.
            group.setOnCheckedChangeListener(new RadioChangeListener(this, 1));
            return;
         }
         // Any kind outside 0 to 28 lands here, and its target must be a SettingsToggleListener
         // whose page activity is used to reload contacts.
         default:
            LauncherRefresh.reloadContacts(((SettingsToggleListener)this.target).page.activity);
            return;
      }
   }
}
