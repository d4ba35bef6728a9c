/*
 * Handles a finished scan on the multi-package ship-verify screen. It shortens the scanned carrier
 * barcode to a tracking number and marks the matching package in the hosting activity as verified.
 * Once every package is verified, it asks the web service to update the order. performOnFinish
 * drives the flow and acts only when the context is a ShipVerifyActivityOld, whose package list
 * and adapter it changes. The truncate helpers rewrite the inherited lastScannedUpc in place, so
 * truncation must run before matching and logging. Result lines reach the activity's log view
 * through logResults.
 */
package com.mobile.skustack.scanners;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.shipverify.ShipVerifyPackage;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.unused.ShipVerifyActivityOld;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.StringUtils;

public class ShipVerifyMultiPackageScanner extends TextFieldScanner {

    public ShipVerifyMultiPackageScanner(Context context, EditText editText) {
        super(context, editText);
    }

    @Override
    public void performOnFinish() {
        try {
            // With any other context the scan does nothing, because the cast, the package list and
            // the adapter all belong to this activity type.
            if (context instanceof ShipVerifyActivityOld) {
                ShipVerifyActivityOld activity = (ShipVerifyActivityOld) context;

                // Cut the string if needed
                truncateIfNeeded(lastScannedUpc);

                // lastScannedUpc is already shortened at this point, so the log and every
                // comparison use the truncated value. For example, a 34-character scan is matched
                // by its last 12 characters.
                Trace.logInfoAndInfoConsole(activity,"Package" + lastScannedUpc + " was scanned on the ship-verify multi package page");
                boolean upcExistsInOrder = false;

                // total verified packages counter
                int verifiedCount = 0;
                // Each pass counts all verified packages, including those verified by earlier
                // scans, so the count covers the whole order. An empty list leaves
                // upcExistsInOrder false and ends in the not-found error.
                for (ShipVerifyPackage s : activity.getShipPackages()) {
                    // Matching ignores case. Rescanning a package that is already verified skips
                    // the update and the success log, but it still counts as found, so the
                    // all-verified check below runs again.
                    if (s.getTrackingNumber().equalsIgnoreCase(lastScannedUpc)) {
                        if(!s.isVerified()){
                            // mark the package as "verified"
                            s.setVerified(true);
                            // notify the adapter about the change
                            activity.getMultiPackageAdapter().notifyDataSetChanged();

                            logSuccess();
                        }
                        upcExistsInOrder = true;
                    }
                    // total count of verified packages
                    if (s.isVerified()) {
                        ++verifiedCount;
                    }
                }

                // Returning here, before the completion check, means an unknown barcode never
                // triggers the web service call.
                if(!upcExistsInOrder) {
                    // parcel in packages list is not found
                    StringBuilder builder = new StringBuilder();
                    builder.append(context.getString(R.string.sorry_package));
                    builder.append(lastScannedUpc);
                    builder.append(context.getString(R.string.not_part_of_order));
                    ToastMaker.error(activity, builder.toString());
                    Trace.logErrorAndErrorConsole(activity, builder.toString());
                    return;
                }

                Trace.logInfoAndInfoConsole(activity, "Total Verified packages count: " + verifiedCount);
                // For example, with three packages where two were verified earlier, scanning the
                // third gives 3 == 3 and the order update is sent.
                boolean allVerified = verifiedCount == activity.getShipPackages().size();
                if (allVerified) {
                    // all packages have been scanned; call the web service to update the order status.

                    StringBuilder builder = new StringBuilder();
                    builder.append("All packages are now verified. ");
                    builder.append("Total Verified packages count: ");
                    builder.append(verifiedCount);
                    builder.append(". Calling the WebService to verify the order.");
                    Trace.logInfoAndInfoConsole(activity, builder.toString());
                    // Unlike logSuccess, this line gets no date-time prefix from formatBuilder.
                    logResults(builder.toString(), String.valueOf(ResourceUtils.getColor(R.color.greenMedium)));
                    // Sends the truncated tracking number of the package just scanned, together
                    // with true.
                    WebServiceCaller.shipVerifyMultiUpdateStatus((Activity)context, lastScannedUpc, true);
                }
            }
        } catch (Exception ex) {
            // Any exception, including one from the activity or the web service call, is only
            // logged, so the user sees nothing further.
            Trace.printStackTrace(getClass(), ex);
        }
    }


    /**
     * Picks a truncation from the prefix and length, then rewrites lastScannedUpc. Codes shorter
     * than two characters make substring throw; the catch logs this and the scan stays as it was.
     */
    private void truncateIfNeeded(String UPC) {
        try {
            ConsoleLogger.infoConsole(getClass(), "lastScannedUpc: " + lastScannedUpc);
            ConsoleLogger.infoConsole(getClass(), "setLabelType(String UPC) called!");
            /** Determine the label type from the prefix and length */
            String first2 = UPC.substring(0,2);
            // The checks run in order, so a code starting with "42" is treated as USPS even when
            // it is 22 or 34 characters long.
            boolean isUSPS = first2.equalsIgnoreCase("42");
            boolean isFedExGround = first2.startsWith("96") && UPC.length() == 22;
            boolean isFedExExpress = UPC.length() == 34;

            /** trim based on type of UPC. */
            if(isUSPS)
                truncateUSPS();
            else if(isFedExGround)
                truncateFedExGround();
            else if(isFedExExpress)
                truncateFedExExpress();

            ConsoleLogger.infoConsole(getClass(), "lastScannedUpc: " + lastScannedUpc);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), context, e);
        }
    }


    /** Drops the first 8 characters. */
    private void truncateUSPS() {
        // Index 8 is counted after the first trimAll. A 30-character USPS scan keeps characters 8
        // through 29, which is 22 characters. A code shorter than 8 characters throws, and
        // truncateIfNeeded catches it.
        lastScannedUpc = StringUtils.trimAll(StringUtils.trimAll(lastScannedUpc).substring(8));
    }

    /** Keeps the last 15 characters. */
    private void truncateFedExGround() {
        // Reversing the code and then reading indexes 14 down to 0 puts the characters back in
        // their original order. Only 22-character codes reach this method, so a code keeps its
        // characters 7 through 21.
        String str = new StringBuilder(lastScannedUpc).reverse().toString(); // reversed string
        StringBuilder res = new StringBuilder();
        for (int i = 14; i >= 0; i--) {
            res.append(str.charAt(i));
        }
        lastScannedUpc = StringUtils.trimAll(res.toString());
    }

    /** Keeps the last 12 characters. */
    private void truncateFedExExpress() {
        // Uses the same reversal with indexes 11 down to 0. Only 34-character codes reach this
        // method, so a code keeps its characters 22 through 33.
        String str = new StringBuilder(lastScannedUpc).reverse().toString(); // reversed string
        StringBuilder res = new StringBuilder();
        for (int i = 11; i >= 0; i--) {
            res.append(str.charAt(i));
        }
        lastScannedUpc = StringUtils.trimAll(res.toString());
    }

    /**
     * Each call stamps a new DateTime, so every log line carries the time it was written. Callers
     * append their message after the separator.
     */
    private StringBuilder formatBuilder() {
        DateTime dt = new DateTime();
        StringBuilder builder = new StringBuilder();
        builder.append(dt.toMDYStringWithMilitaryTime());
        builder.append(" : ");
        return builder;
    }

    private void logSuccess() {
        StringBuilder builder = new StringBuilder();
        builder.append("Package ");
        builder.append(lastScannedUpc);
        builder.append(" has been verified !");
        String colorHex = String.valueOf(ResourceUtils.getColor(R.color.greenMedium));
        logResults(formatBuilder().append(builder).toString(), colorHex);
    }

    /**
     * Adds the same time prefix as logSuccess, but the message and color come from the caller.
     */
    private void logFailure(String msg, String colorHex) {
        logResults(formatBuilder().append(msg).toString(), colorHex);
    }

    /**
     * Forwards to the activity's log only when the context is a ShipVerifyActivityOld; otherwise
     * the message is dropped. Exceptions thrown inside the activity's logger are printed and
     * swallowed.
     */
    private void logResults(String status, String hexColor){
        try {
            if(context instanceof ShipVerifyActivityOld) {
                ShipVerifyActivityOld activity = (ShipVerifyActivityOld) context;
                activity.logResults(status, hexColor);
            }
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), context, ex);
        }
    }
}
