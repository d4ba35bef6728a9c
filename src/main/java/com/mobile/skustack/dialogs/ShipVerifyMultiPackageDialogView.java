/*
 * Shows a shipment's packages in a list with a scan field, and confirms the single-package case on
 * its own. init takes the package adapter, package list and last scanned tracking number from the
 * hosting ShipVerifyActivityOld, and passes the scan field to a ShipVerifyMultiPackageScanner.
 * When there is exactly one package and its tracking number matches the last scan, init marks it
 * verified. After a short timer it sends the verified status through WebServiceCaller and closes
 * the dialog. show builds a cancelable AlertDialog around the inflated view and closes the
 * keyboard whenever it is dismissed.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.shipverify.ShipVerifyPackage;
import com.mobile.skustack.scanners.ShipVerifyMultiPackageScanner;
import com.mobile.skustack.unused.ShipVerifyActivityOld;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.CountDownTimerUtils;

import java.util.HashMap;
import java.util.Map;

public class ShipVerifyMultiPackageDialogView extends DialogView {

    private ListView shipVerifyMultiDialogListView = null;
    /**
     * Set only when the context is a ShipVerifyActivityOld; init reads the adapter, the packages
     * and the last scan from it, so that activity is the expected context.
     */
    private ShipVerifyActivityOld activity = null;
    private ShipVerifyMultiPackageScanner scanner = null;
    private EditText shipVerifyMultiDialogField = null;

    public ShipVerifyMultiPackageDialogView(final Context context, final Map<String, Object> extras) {
        super(context, R.layout.dialog_ship_verify_multi_package, extras);
        init(view);
    }

    public ShipVerifyMultiPackageDialogView(final Context context) {
        this(context, new HashMap<String, Object>());
    }

    @Override
    protected void init(final View view) {
        // Close keyboard if its already open.
        AndroidUtils.closeKeyboard(context);
        if (context instanceof ShipVerifyActivityOld) {
            activity = (ShipVerifyActivityOld) context;
        }
        shipVerifyMultiDialogField = this.view.findViewById(R.id.shipVerifyMultiDialogField);
        scanner = new ShipVerifyMultiPackageScanner(activity, shipVerifyMultiDialogField);
        shipVerifyMultiDialogListView = this.view.findViewById(R.id.shipVerifyMultiDialogListView);
        shipVerifyMultiDialogListView.setAdapter(activity.getMultiPackageAdapter());
        // Trimmed once here; each package number is trimmed too and compared ignoring case, so "
        // 1Z9 " matches "1z9".
        final String lastScannedTrackingNumber = activity.getLastScannedTrackingNumber().trim();
        final int packageCount = activity.getShipPackages().size();
        Trace.logInfoAndInfoConsole(getContext(), "packageCount = " + packageCount);
        // With any package count other than one, only the list and the scan field are set up and
        // nothing is verified automatically.
        if (packageCount == 1) {
            Trace.logInfo(getContext(), "ShipVerifyMultiPackageDialog opened. Only 1 package (packageCount == 1).");
            for (final ShipVerifyPackage shipPackage : activity.getShipPackages()) {
                if (shipPackage.getTrackingNumber().trim().equalsIgnoreCase(lastScannedTrackingNumber)) {
                    Trace.logInfo(getContext(), "shipPackage.getTrackingNumber().trim().equalsIgnoreCase(lastScannedTrackingNumber). Update verify status.");
                    // Only an unverified package is flipped and the adapter refreshed; an already
                    // verified match still gets the timed status update below.
                    if (shipPackage.isVerified() == false) {
                        shipPackage.setVerified(true);
                        activity.getMultiPackageAdapter().notifyDataSetChanged();
                    }
                    // One timer starts per matching package, and with a single package at most one
                    // runs. When it finishes, the trimmed tracking number is sent as verified and
                    // the dialog is dismissed, but only if the context is a ShipVerifyActivityOld.
                    CountDownTimerUtils.startTimer(
                            500,
                            500,
                            new CountDownTimerUtils.CustomCountDownTimer.CountDownTimerCallback() {
                                @Override
                                public void notifyFinish() {
                                    if (context instanceof ShipVerifyActivityOld) {
                                        WebServiceCaller.shipVerifyMultiUpdateStatus((ShipVerifyActivityOld) context, lastScannedTrackingNumber, true);
                                        dismiss();
                                    }
                                }
                            }
                    );
                }
            }
        }
    }

    /**
     * Empty hook; the positive listener in show calls it.
     */
    public void enter() {
    }

    @Override
    public void show() {
        final DialogClickListener listener = new DialogClickListener() {
            @Override
            public void listenForPositiveClick(final DialogInterface dialog) {
                enter();
            }

            @Override
            public void listenForNegativeClick(final DialogInterface dialog) {
            }

            @Override
            public void listenForNeutralClick(final DialogInterface dialog) { }
        };
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(context.getString(R.string.scan_pkgs));
        // The package icon is tinted with colorPrimary.
        builder.setIcon(Skustack.getTintedDrawableFromResourcesCompat(R.drawable.ic_package, context.getResources().getColor(R.color.colorPrimary)));
        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getContext() instanceof Activity) {
                    AndroidUtils.closeKeyboard((Activity) getContext());
                }
            }
        });
        // Cancelable, so the back key can dismiss it, which also runs the keyboard-closing
        // listener above.
        dialog.setCancelable(true);
        dialog.show();
    }


}
