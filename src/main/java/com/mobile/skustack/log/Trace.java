/*
 * Writes timestamped trace entries for the app into per-day text files under a trace directory,
 * and dumps shared preferences and app settings into a separate settings file. Each trace-writing
 * helper funnels into log(Context, String, LogType), which checks the storage permission on older
 * Android versions, substitutes the application context for a null one, and hands file selection,
 * formatting and writing to a new background thread. That thread picks today's file through
 * getTodaysTraceFile, which numbers files per day and moves to the next number once one passes 10
 * MB, formats the entry with buildTraceMessage and passes it to writeData. The "WithMethodName"
 * variants prefix the message with the declaring class and method found for a caller-supplied
 * object, and the line-number helpers walk the current thread's stack to find the caller's line.
 * State shared across calls lives outside this class, in Skustack (context, enable flags,
 * preferences) and AppSettings.
 */
package com.mobile.skustack.log;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.DeviceManager;
import com.mobile.skustack.helpers.MethodLogger;
import com.mobile.skustack.manager.FileManager;
import com.mobile.skustack.manager.PermissionManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.FileUtils;
import com.mobile.skustack.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;

import org.ksoap2.SoapFault;


/**
 * Every member is static and the class keeps no state of its own; file locations are recomputed on
 * each call from the storage root, so nothing needs initialising before logging.
 */
public class Trace {

    /**
     * Prefix of every trace file name; the key is this prefix followed by the DateTime text, and
     * the file name further prepends "<index>-" and appends ".txt".
     */
    public static final String ACTION_LOG = "SKUSTACK_LOG_";
    /**
     * Alternative prefix consulted only when looking up an existing file; new names are always
     * built from ACTION_LOG, so a day's file found under this prefix is reused, but a rolled-over
     * file switches to ACTION_LOG.
     */
    public static final String ACTION_LOG_LEGACY = "SKUSATCK_LOG_";
    /**
     * Directory directly under the storage root that holds one subfolder per day of trace files.
     */
    public static final String DIR_NAME_ACTION_LOG = "SkuStack_TraceLog";
    /**
     * Directory directly under the storage root that holds settings.txt written by traceSettings.
     */
    public static final String DIR_NAME_SETTINGS_LOG = "SkuStack_Settings";
    public static final String SETTINGS_FILE = "settings.txt";


    // DATE METHODS

    public static String geTraceKeyForDate(DateTime dateInfo) {
        // The key depends entirely on DateTime.toString, so changing that format changes which
        // existing files and folders are found for a date.
        return ACTION_LOG + dateInfo.toString();
    }

    public static String getTodaysTraceKey() {
        // Reads the device clock on every call, so a call just after midnight gets the next day's
        // key, matching getTodaysFolder which reads the clock separately.
        return geTraceKeyForDate(new DateTime(new Date()));
    }

    public static String geTraceKeyForDateLegacy(DateTime dateInfo) {
        // Same shape as the current key but with ACTION_LOG_LEGACY, used only to probe for files
        // already named that way.
        return ACTION_LOG_LEGACY + dateInfo.toString();
    }



    // DIRECTORY METHODS

    public static File getMainTraceDir() {

        // Chooses the storage root: the shared external storage directory up to Android 10, and
        // the app's own files directory from Android 11 (API R) on. getTraceFolderForDate and
        // getSettingsFolder repeat the same choice, so all three must change together or logs and
        // settings land under different roots. Unlike those two, this method does not create the
        // directory.
        File sd = Environment.getExternalStorageDirectory();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            ConsoleLogger.infoConsole(Trace.class, "SD card is null");
            sd = Skustack.getContext().getFilesDir();
        }

        String path = sd.getAbsolutePath();
        return new File(path + "/" + DIR_NAME_ACTION_LOG + "/");
    }

    public static File getTodaysFolder() {
        return getTraceFolderForDate(new DateTime(new Date()));
    }

    /**
     * Creates if missing and returns "<root>/SkuStack_TraceLog/<date>", where <date> is dateInfo's
     * text; because file lookups call this, merely looking up a date's log also creates that
     * date's empty folder.
     */
    public static File getTraceFolderForDate(DateTime dateInfo) {

        File sd = Environment.getExternalStorageDirectory();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            ConsoleLogger.infoConsole(Trace.class, "SD card is null");
            sd = Skustack.getContext().getFilesDir();
        }

        String path = sd.getAbsolutePath();
        File dir = new File(path + "/" + DIR_NAME_ACTION_LOG + "/");
        // mkdir creates only the last path element and returns false without complaint when it
        // already exists; that is enough here because the storage root itself already exists, and
        // the result is ignored.
        dir.mkdir();

        // String concatenation turns a null dateInfo into the text "null" rather than throwing, so
        // a null date resolves to a folder literally named "null".
        String date = "" + dateInfo;
        File file = new File(dir, date);
        file.mkdir();

        return file;
    }

    public static File getSettingsFolder() {
        // Same root selection as getMainTraceDir; the settings directory is a sibling of the trace
        // directory, not inside it.
        File sd = Environment.getExternalStorageDirectory();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            ConsoleLogger.infoConsole(Trace.class, "SD card is null");
            sd = Skustack.getContext().getFilesDir();
        }
        String path = sd.getAbsolutePath();

        File dir = new File(path + "/" + DIR_NAME_SETTINGS_LOG + "/");
        dir.mkdir();

        return dir;
    }



    // FILE METHODS

    public static File getTodaysTraceFile() {

        // Resolves the file today's entries go to. The count FileUtils.getFileCount reports for
        // today's folder doubles as the index of the current file, so with files 1 and 2 present
        // the index is 2 and "2-SKUSTACK_LOG_<date>.txt" is chosen.
        File todaysFolder = getTodaysFolder();
        int amountOfFilesInDir = FileUtils.getFileCount(todaysFolder);

        // An empty folder gives index 0; bumping it to 1 makes the first file of the day "1-...",
        // which matches the count of 1 the folder reports once that file is written.
        if (amountOfFilesInDir == 0) {
            amountOfFilesInDir = amountOfFilesInDir + 1;
        }

        StringBuilder fileName = new StringBuilder();
        // For today with index 1 this gives "1-SKUSTACK_LOG_<date>"; the extension lives in a
        // second builder so the rollover step can edit the name alone.
        fileName.append(amountOfFilesInDir).append("-").append(getTodaysTraceKey());

        StringBuilder fileNameWithExt = new StringBuilder();
        fileNameWithExt.append(fileName).append(".txt");

        File file = new File(todaysFolder, fileNameWithExt.toString());

        double mbs;

        // Only when the current-prefix name is absent is the legacy-prefix name with the same
        // index tried; if neither exists, the current-prefix path is returned and comes into being
        // with the first write.
        if (!file.exists()) {
            // try the legacy name

            StringBuilder legacyFileName = new StringBuilder();
            legacyFileName.append(amountOfFilesInDir)
                    .append("-")
                    .append(geTraceKeyForDateLegacy(new DateTime(new Date()))).append(".txt");

            String fileNameStr = legacyFileName.toString();

            File legacyFile = new File(todaysFolder, fileNameStr);

            if (legacyFile.exists()) {
                file = legacyFile;
            }
        }

        // Size is measured on whichever file was chosen above, legacy or not, and compared against
        // 10 as megabytes from FileUtils.getFileMbs.
        mbs = FileUtils.getFileMbs(file);

        // once the file grows past 10 MB, move on to the next numbered file
        if (mbs > 10D) {
            // The builder is emptied before refilling so the old "N-....txt" text cannot survive
            // into the new name.
            StringUtils.clearStringBuilder(fileNameWithExt);
            // Replaces the leading index of fileName with index + 1. With 2 files,
            // "2-SKUSTACK_LOG_<date>" becomes "3-SKUSTACK_LOG_<date>". Once that file is written
            // the count is 3, so later calls keep picking it until it too passes 10 MB.
            fileName.replace(0, String.valueOf(amountOfFilesInDir).length(), String.valueOf((amountOfFilesInDir+1)));
            fileNameWithExt.append(fileName).append(".txt");

            // The next-index file always uses ACTION_LOG even when the oversized file had the
            // legacy prefix, and its own size is not checked because it does not exist yet.
            file = new File(todaysFolder, fileNameWithExt.toString());
            ConsoleLogger.infoConsole(Trace.class, "FILE SIZE EXCEEDS THE 1MB LIMIT !");
        }

        return file;
    }

    /**
     * Looks up the file for a given day without any size rollover: it returns the name whose index
     * equals that day's file count, preferring the current prefix and falling back to the legacy
     * one, and may return a path that does not exist.
     */
    public static File getTraceFileForDate(DateTime dateInfo) {

        File folder = getTraceFolderForDate(dateInfo);
        int amountOfFilesInDir = FileUtils.getFileCount(folder);

        // Same bump as in getTodaysTraceFile, so an empty day resolves to index 1.
        if (amountOfFilesInDir == 0) {
            amountOfFilesInDir = amountOfFilesInDir + 1;
        }

        StringBuilder fileName = new StringBuilder();
        fileName.append(amountOfFilesInDir)
                .append("-")
                .append(geTraceKeyForDate(dateInfo));

        StringBuilder fileNameWithExt = new StringBuilder();
        fileNameWithExt.append(fileName)
                .append(".txt");

        File file = new File(folder, fileNameWithExt.toString());

        if (!file.exists()) {
            // try the legacy name

            StringBuilder legacyFileName = new StringBuilder();
            legacyFileName.append(amountOfFilesInDir)
                    .append("-")
                    .append(geTraceKeyForDateLegacy(dateInfo)).append(".txt");

            String fileNameStr = legacyFileName.toString();

            File legacyFile = new File(folder, fileNameStr);

            if (legacyFile.exists()) {
                // The legacy file is used only if it actually exists; otherwise the current-prefix
                // path is returned even though that file is missing.
                return legacyFile;
            }
        }

        return file;
    }

    public static boolean doesSettingsFileExist() {
        // Goes through getSettingsFolder, so checking existence also creates the settings
        // directory when it is missing.
        return getSettingsFile().exists();
    }

    /**
     * Always resolves to "<root>/SkuStack_Settings/settings.txt"; there is a single settings file,
     * replaced by each traceSettings call.
     */
    public static File getSettingsFile() {
        File folder = getSettingsFolder();

        StringBuilder fileName = new StringBuilder();
        fileName.append(SETTINGS_FILE);

        File file = new File(folder, fileName.toString());
        return file;
    }


    /**
     * Convenience entry that tags the message as LogType.Action.
     */
    public static void log(final Activity context, final String message) {
        log(context, message, LogType.Action);
    }

    /**
     * Central logging path that the other log* helpers end in. Permission, context, message and
     * type checks and the enable flag run on the caller's thread; file selection, formatting and
     * writing run on the spawned thread, so this method returns before the entry is on disk.
     */
    public static void log(Context context, final String message, LogType logType) {

        boolean hasPermission = PermissionManager.getInstance().checkSelfPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The storage permission matters only up to Android 10 (API Q); from API R on the files
        // live in the app's own files directory, so a denied permission there does not stop
        // logging.
        if (!hasPermission && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q )
        {
            ConsoleLogger.errorConsole(Trace.class, "Manifest.permission.WRITE_EXTERNAL_STORAGE DENIED");
            return;
        }

        if (context == null) {
            // @context is only used to get the name of the file we will output to, or to get current user for prefix of message.
            if (Skustack.context != null) {
                // fall back to the application context so the class name lookup below does not fail
                context = Skustack.context;
            }
            else {
                // The static reference is null and the context var passed in to this method is null !
                ConsoleLogger.errorConsole(Trace.class, "An error occurred when trying to write to trace log file. The @context param was null!");
                // With both the argument and Skustack.context null the entry is dropped and only a
                // console error remains.
                return;
            }
        }

        if (message == null) {
            // The replacement error re-enters this method with a non-null message and
            // LogType.Error, so it passes this check on the second pass instead of looping.
            logError(context, "An error occurred when trying to write to trace log file. The @message param was null!");
            return;

        }

        if (logType == null) {
            // set a default if this range ever occurs
            logType = LogType.Generic;
            // The warning about the missing type is written as a separate Error entry, queued on
            // its own thread before the original message's thread is started.
            logError(context, "An error occurred when trying to write to trace log file. The @logType param was null, so we " +
                    "set the type to LogType.Generic!");
        }


        // When tracing is disabled, the error entries queued above for a null message or type are
        // dropped here too, so only console warnings appear.
        if (Skustack.isTraceLogEnabled) {

            // The lambda needs effectively final variables, and context and logType may have been
            // reassigned above, so they are copied into finals.
            final Context context1 = context;
            final LogType logType1 = logType;

            // Each entry gets its own thread, and Java does not run threads in start order, so two
            // entries logged back to back may reach the file in either order.
            new Thread(() -> {

                boolean canTrace = false;

                if (context1 != null && message != null && logType1 != null) {
                    canTrace = true;
                }

                try {
                    if (canTrace) {

                        // The file is chosen per entry, so rollover to the next index happens on
                        // the first entry written after the current file passes 10 MB.
                        File traceFile = getTodaysTraceFile();

                        // build out the output
                        StringBuilder output = new StringBuilder();

                        // a new file starts with the device fingerprint
                        if (traceFile.length() == 0) {
                            // File.length() returns 0 for a missing or empty file, so the
                            // fingerprint header is written at the top of a day's first file and
                            // of each rolled-over file.
                            String deviceId = DeviceManager.getDeviceId(context1);
                            output.append("Device Fingerprint: ").append(deviceId).append("\n")
                                    .append("----------------------------------");
                        }

                        // no prefix is put in front of the log file messages
                        boolean showLogMsgPrefix = false;

                        // buildTraceMessage appends after any header and begins with a newline, so
                        // the entry always starts on its own line below the header's dashes.
                        buildTraceMessage(context1, output, message, logType1, showLogMsgPrefix);

                        writeData(traceFile, output.toString());

                    }
                    else {
                        if (context1 != null) {
                            ConsoleLogger.errorConsole(context1.getClass(),
                                    "Did not log message because 1 or more parameters of Trace.log(Context context, String message, LogType logType) were null!");
                        }
                        else {
                            ConsoleLogger.errorConsole(Trace.class, "Did not log message because 1 or more parameters of " +
                                    "Trace.log(Context context, String message, LogType logType) were null!");
                        }

                    }
                } catch (Exception e) {
                    // A failure while writing becomes an ExceptionThrown entry through
                    // printStackTrace, which goes through log again on a fresh thread.
                    printStackTrace(Trace.class, Skustack.context, e);
                }

            } ).start();
        }
        else {
            ConsoleLogger.warningConsoleForceShowLogCatMsgs(Trace.class, "Skustack.isTraceLogEnabled = false, so we did not trace anything to the log file!");
        }

    }

    /**
     * Single point where both trace entries and the settings dump reach the disk; log passes only
     * the newly built entry text each time.
     */
    public static void writeData(File file, String messageToWrite) {
        FileManager.writeData(file, messageToWrite);
    }



    // Advanced Logging -- If AppSettings.isAdvancedLogging(), we write all messages in here to the log file; Otherwise we do not

    public static void logAdvanced(String message, LogType advancedLogType) {
        // Uses Skustack.context, which may be null; log then falls back to the same field and
        // drops the entry with a console error.
        Context context = Skustack.context;
        logAdvanced(context, message, advancedLogType);
    }

    public static void logAdvanced(Context context, String message, LogType advancedLogType) {
        // Nothing is written unless advanced logging is switched on in AppSettings; the type is
        // then remapped so every advanced entry carries an AdvancedLog* type in the file. A null
        // advancedLogType throws NullPointerException from the switch, but only while advanced
        // logging is on.
        if (AppSettings.isAdvancedLogging()) {
            switch(advancedLogType) {
                case Error:
                    log(context, message, LogType.AdvancedLogError);
                    break;

                case Warning:
                    log(context, message, LogType.AdvancedLogWarning);
                    break;

                case Debug:
                    log(context, message, LogType.AdvancedLogDebug);
                    break;

                case Action:
                    log(context, message, LogType.AdvancedLogAction);
                    break;

                // Types already in the advanced family pass through unchanged.
                case AdvancedLogInfo:
                case AdvancedLogError:
                case AdvancedLogWarning:
                case AdvancedLogAction:
                case AdvancedLogDebug:
                    log(context, message, advancedLogType);
                    break;

                case Generic:
                case Info:
                case ExceptionThrown:
                case Message:
                case Response:
                case SpeedTest:
                case SystemCrash:
                case ResponseError:
                case ResponseSuccess:
                default:
                    // Every remaining type, including any constant that reaches default, is
                    // recorded as AdvancedLogInfo, so a SpeedTest message appears in the file as
                    // "AdvancedLogInfo: ...".
                    log(context, message, LogType.AdvancedLogInfo);
                    break;
            }
        }
    }

    /**
     * Overload chain: the shorter forms fill in Skustack.context, an empty line number or
     * toConsole=false, and all land in the six-argument version.
     */
    public static void logAdvancedWithMethodName(String message, Object obj, String lineNumber, LogType advancedLogType) {
        Context context = Skustack.context;
        logAdvancedWithMethodName (context, message, obj, lineNumber, advancedLogType);
    }

    public static void logAdvancedWithMethodName(Context context, String message, Object obj, LogType advancedLogType) {
        String lineNumber = "";
        logAdvancedWithMethodName (context, message, obj, lineNumber, advancedLogType);
    }

    public static void logAdvancedWithMethodName(Context context, String message, Object obj, String lineNumber, LogType advancedLogType) {
        boolean toConsole = false;
        logAdvancedWithMethodName (context, message, obj, lineNumber, toConsole, advancedLogType);
    }

    public static void logAdvancedWithMethodName(Context context, String message, Object obj, String lineNumber, boolean toConsole, LogType advancedLogType) {
        StringBuilder messageBuilder = new StringBuilder();

        if (obj != null) {
            try {
                Class classToBeTraced;
                Method method = MethodLogger.getEnclosingMethod(obj);
                if (method != null) {
                    classToBeTraced = method.getDeclaringClass();
                    if (classToBeTraced != null) {
                        messageBuilder.append(classToBeTraced.getSimpleName());
                    }

                    String classMethod = method.getName();
                    if (classMethod != null) {
                        messageBuilder.append(".").append(classMethod);
                    }
                }

                // An empty line number omits the "( Line n )" part; a null one throws here, the
                // catch below swallows it, and the message is then appended without the ": "
                // separator.
                if (!lineNumber.isEmpty()) {
                    messageBuilder.append(" ( Line ").append(lineNumber).append(" )");
                }

                messageBuilder.append(": ");
            }
            catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }

        messageBuilder.append(message);
        logAdvanced(context, messageBuilder.toString(), advancedLogType);

        // The console receives the prefixed text, unlike the ...AndInfoConsoleWithMethodName
        // helpers, which echo the bare message.
        if (toConsole) {
            ConsoleLogger.infoConsole(Trace.class, messageBuilder.toString());
        }
    }

    /**
     * Tagged Action and written whenever tracing is enabled, independent of the advanced-logging
     * setting.
     */
    public static void logAction(Context context, String message) {
        log(context, message, LogType.Action);
    }

    /**
     * The file write is asynchronous through log while the console line is printed at once, tagged
     * with the context's class, or with Trace when context is null.
     */
    public static void logActionAndInfoConsole(Context context, String message) {
        logAction(context, message);

        if (context != null) {
            ConsoleLogger.infoConsole(context.getClass(), message);
        }
        else {
            ConsoleLogger.infoConsole(Trace.class, message);
        }
    }

    /**
     * The file entry carries the class and method prefix, but the console line is the original
     * message without it.
     */
    public static void logActionAndInfoConsoleWithMethodName(Context context, String message, Object obj) {
        logActionWithMethodName(context, message, obj);

        if (context != null) {
            ConsoleLogger.infoConsole(context.getClass(), message);
        }
        else {
            ConsoleLogger.infoConsole(Trace.class, message);
        }
    }

    /**
     * Overloads that default the line number to empty and the context to Skustack.context before
     * reaching the five-argument form.
     */
    public static void logActionWithMethodName(String message, Object obj) {
        String lineNumber = "";
        logActionWithMethodName(message, obj, lineNumber);
    }

    public static void logActionWithMethodName(String message, Object obj, String lineNumber) {
        Context context = Skustack.context;
        logActionWithMethodName(context, message, obj, lineNumber);
    }

    public static void logActionWithMethodName(Context context, String message, Object obj) {
        String lineNumber = "";
        logActionWithMethodName(context, message, obj, lineNumber);
    }

    public static void logActionWithMethodName(Context context, String message, Object obj, String lineNumber) {
        boolean toConsole = false;
        logActionWithMethodName(context, message, obj, lineNumber, toConsole);
    }

    /**
     * Same prefix construction as logAdvancedWithMethodName, but the result is written as a plain
     * Action entry regardless of the advanced-logging setting.
     */
    public static void logActionWithMethodName(Context context, String message, Object obj, String lineNumber, boolean toConsole) {
        StringBuilder messageBuilder = new StringBuilder();

        if (obj != null) {
            try {
                Class classToBeTraced;
                Method method = MethodLogger.getEnclosingMethod(obj);
                if (method != null) {
                    classToBeTraced = method.getDeclaringClass();
                    if (classToBeTraced != null) {
                        messageBuilder.append(classToBeTraced.getSimpleName());
                    }

                    String classMethod = method.getName();
                    if (classMethod != null) {
                        messageBuilder.append(".").append(classMethod);
                    }
                }

                if (!lineNumber.isEmpty()) {
                    messageBuilder.append(" ( Line ").append(lineNumber).append(" )");
                }

                messageBuilder.append(": ");
            }
            catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }

        messageBuilder.append(message);
        logAction(context, messageBuilder.toString());

        if (toConsole) {
            ConsoleLogger.infoConsole(Trace.class, messageBuilder.toString());
        }
    }

    /**
     * Tagged Debug; like the other plain helpers it depends only on Skustack.isTraceLogEnabled,
     * not on advanced logging.
     */
    public static void logDebug(Context context, String message) {
        log(context, message, LogType.Debug);
    }

    public static void logDebugAndDebugConsole(Context context, String message) {
        logDebug(context, message);

        if (context != null) {
            ConsoleLogger.debugConsole(context.getClass(), message);
        }
        else {
            ConsoleLogger.debugConsole(Trace.class, message);
        }
    }


    /**
     * printStackTrace routes stack traces through here, so they appear in the file as
     * "ExceptionThrown: ...".
     */
    public static void logException(Context context, String errorMessage) {
        log(context, errorMessage, LogType.ExceptionThrown);
    }


    /**
     * A null obj is ignored without any output; otherwise its toString text is logged as an Error.
     */
    public static void logError(Context context, Object obj) {
        if (obj != null) {
            String errMessage = obj.toString();
            logError(context, errMessage);
        }
    }

    /**
     * Takes the context from Skustack.getContext() rather than the Skustack.context field most
     * other shortcuts here read.
     */
    public static void logError(String message) {
        Context context = Skustack.getContext();
        logError(context, message);
    }

    public static void logError(Context context, String errorMessage) {
        log(context, errorMessage, LogType.Error);
    }

    /**
     * Overload chain filling in an empty line number, Skustack.context and toConsole=false before
     * the five-argument form.
     */
    public static void logErrorWithMethodName(String message, Object obj) {
        String lineNumber = "";
        logErrorWithMethodNameAndLine(message, obj, lineNumber);
    }

    public static void logErrorWithMethodNameAndLine(String message, Object obj, String lineNumber) {
        Context context = Skustack.context;
        logErrorWithMethodNameAndLine(context, message, obj, lineNumber);
    }

    public static void logErrorWithMethodName(Context context, String message, Object obj) {
        String lineNumber = "";
        logErrorWithMethodNameAndLine(context, message, obj, lineNumber);
    }

    public static void logErrorWithMethodNameAndLine(Context context, String message, Object obj, String lineNumber) {
        boolean toConsole = false;
        logErrorWithMethodNameAndLine(context, message, obj, lineNumber, toConsole);
    }

    /**
     * Like the other method-name builders, but the prefix starts with "Error @ ", giving for
     * example "Error @ OrderActivity.onCreate: <message>"; the whole prefix, including "Error @ ",
     * is added only when obj is non-null.
     */
    public static void logErrorWithMethodNameAndLine(Context context, String message, Object obj, String lineNumber, boolean toConsole) {
        StringBuilder messageBuilder = new StringBuilder();
        getLineNumber();

        if (obj != null) {
            try {
                messageBuilder.append("Error @ ");

                Class classToBeTraced;
                Method method = MethodLogger.getEnclosingMethod(obj);
                if (method != null) {
                    classToBeTraced = method.getDeclaringClass();
                    if (classToBeTraced != null) {
                        messageBuilder.append(classToBeTraced.getSimpleName());
                    }

                    String classMethod = method.getName();
                    if (classMethod != null) {
                        messageBuilder.append(".").append(classMethod);
                    }
                }

                if (!lineNumber.isEmpty()) {
                    messageBuilder.append(" ( Line ").append(lineNumber).append(" )");
                }

                messageBuilder.append(": ");
            }
            catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }

        messageBuilder.append(message);
        logError(context, messageBuilder.toString());

        if (toConsole) {
            ConsoleLogger.infoConsole(Trace.class, messageBuilder.toString());
        }
    }

    public static void logErrorAndErrorConsole(String message) {
        Context context = Skustack.context;
        logErrorAndErrorConsole(context, message);
    }

    public static void logErrorAndErrorConsole(Context context, String message) {
        logError(context, message);

        if (context != null) {
            ConsoleLogger.errorConsole(context.getClass(), message);
        }
        else {
            ConsoleLogger.errorConsole(Trace.class, message);
        }
    }

    /**
     * The file entry takes its context from Skustack.getContext() through logError(String), while
     * the console line is tagged with the given class c.
     */
    public static void logErrorAndErrorConsole(Class c, String message) {
        logError(message);
        ConsoleLogger.errorConsole(c, message);
    }

    public static void logErrorAndErrorConsoleWithMethodName(String message, Object obj) {
        Context context = Skustack.context;
        logErrorAndErrorConsoleWithMethodName(context, message, obj);
    }

    /**
     * The file entry is prefixed through logErrorWithMethodName, while the console receives the
     * bare message together with obj.
     */
    public static void logErrorAndErrorConsoleWithMethodName(Context context, String message, Object obj) {
        logErrorWithMethodName(context, message, obj);

        if (context != null) {
            ConsoleLogger.errorConsole(context.getClass(), message, obj);
        }
        else {
            ConsoleLogger.errorConsole(Trace.class, message, obj);
        }
    }

    /**
     * The file entry uses the Skustack.context-based overload; the console line is tagged with c.
     */
    public static void logErrorAndErrorConsoleWithMethodName(Class c, String message, Object obj) {
        logErrorWithMethodName(message, obj);
        ConsoleLogger.errorConsole(c, message, obj);
    }

    /**
     * The toast is requested on the calling thread straight away while the file write happens
     * later on a background thread; the context reaches ToastMaker unchanged, since the null
     * fallback applies only inside log.
     */
    public static void logErrorAndToast(Context context, String message) {
        log(context, message, LogType.Error);
        ToastMaker.makeToastTop(context, message, ToastMaker.ToastType.Error);
    }


    /**
     * Tagged SystemCrash; the AndErrorConsole variant below also echoes the same text to the error
     * console.
     */
    public static void logSystemCrash(Context context, String errorMessage) {
        log(context, errorMessage, LogType.SystemCrash);
    }
    public static void logSystemCrashAndErrorConsole(Context context, String errorMessage) {
        logSystemCrash(context, errorMessage);

        if (context != null) {
            ConsoleLogger.errorConsole(context.getClass(), errorMessage);
        }
        else {
            ConsoleLogger.errorConsole(Trace.class, errorMessage);
        }
    }

    /**
     * Uses Skustack.context as the context for an Info entry.
     */
    public static void logInfo(String message) {
        Context context = Skustack.context;
        logInfo(context, message);
    }

    public static void logInfo(Context context, String errorMessage) {
        log(context, errorMessage, LogType.Info);
    }

    public static void logInfoAndInfoConsole(Context context, String message) {
        logInfo(context, message);

        if (context != null) {
            ConsoleLogger.infoConsole(context.getClass(), message);
        }
        else {
            ConsoleLogger.infoConsole(Trace.class, message);
        }
    }

    public static void logInfoAndInfoConsoleWithMethodName(String message, Object obj) {
        Context context = Skustack.context;
        logInfoAndInfoConsoleWithMethodName(context, message, obj);
    }

    /**
     * The file entry is prefixed with class and method, while the console shows only the message.
     */
    public static void logInfoAndInfoConsoleWithMethodName(Context context, String message, Object obj) {
        logInfoWithMethodName(context, message, obj);

        if (context != null) {
            ConsoleLogger.infoConsole(context.getClass(), message);
        }
        else {
            ConsoleLogger.infoConsole(Trace.class, message);
        }
    }

    public static void logInfoWithMethodName(String message, Object obj) {
        String lineNumber = "";
        logInfoWithMethodNameAndLine(message, obj, lineNumber);
    }

    public static void logInfoWithMethodNameAndLine(String message, Object obj, String lineNumber) {
        Context context = Skustack.context;
        logInfoWithMethodNameAndLine(context, message, obj, lineNumber);
    }

    public static void logInfoWithMethodName(Context context, String message, Object obj) {
        String lineNumber = "";
        logInfoWithMethodNameAndLine(context, message, obj, lineNumber);
    }

    public static void logInfoWithMethodNameAndLine(Context context, String message, Object obj, String lineNumber) {
        boolean toConsole = false;
        logInfoWithMethodNameAndLine(context, message, obj, lineNumber, toConsole);
    }

    /**
     * Same prefix construction as the Action version, without an "Error @ " lead, written as an
     * Info entry.
     */
    public static void logInfoWithMethodNameAndLine(Context context, String message, Object obj, String lineNumber, boolean toConsole) {
        StringBuilder messageBuilder = new StringBuilder();

        if (obj != null) {
            try {
                Class classToBeTraced;
                Method method = MethodLogger.getEnclosingMethod(obj);
                if (method != null) {
                    classToBeTraced = method.getDeclaringClass();
                    if (classToBeTraced != null) {
                        messageBuilder.append(classToBeTraced.getSimpleName());
                    }

                    String classMethod = method.getName();
                    if (classMethod != null) {
                        messageBuilder.append(".").append(classMethod);
                    }
                }

                if (!lineNumber.isEmpty()) {
                    messageBuilder.append(" ( Line ").append(lineNumber).append(" )");
                }

                messageBuilder.append(": ");
            }
            catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }

        messageBuilder.append(message);

        logInfo(context, messageBuilder.toString());

        if (toConsole) {
            ConsoleLogger.infoConsole(Trace.class, messageBuilder.toString());
        }
    }


    /**
     * The three response helpers differ only in the LogType written: ResponseError,
     * ResponseSuccess or Response.
     */
    public static void logResponseError(Context context, String errorMessage) {
        log(context, errorMessage, LogType.ResponseError);
    }
    public static void logResponseSuccess(Context context, String errorMessage) {
        log(context, errorMessage, LogType.ResponseSuccess);
    }
    public static void logResponseSuccessAndInfoConsole(Context context, String message) {
        logResponseSuccess(context, message);

        if (context != null) {
            ConsoleLogger.infoConsole(context.getClass(), message);
        }
        else {
            ConsoleLogger.infoConsole(Trace.class, message);
        }
    }
    public static void logResponse(Context context, String errorMessage) {
        log(context, errorMessage, LogType.Response);
    }


    /**
     * Tagged Warning; console echoes are in the variants below.
     */
    public static void logWarning(Context context, String errorMessage) {
        log(context, errorMessage, LogType.Warning);
    }

    public static void logWarningAndWarningConsole(Context context, String message) {
        logWarning(context, message);

        if (context != null) {
            ConsoleLogger.warningConsole(context.getClass(), message);
        }
        else {
            ConsoleLogger.warningConsole(Trace.class, message);
        }
    }

    /**
     * The file entry carries the prefix built by logWarningWithMethodNameAndLine, while the
     * console warning is the bare message.
     */
    public static void logWarningAndWarningConsoleWithMethodName(Context context, String message, Object obj) {
        logWarningWithMethodName(context, message, obj);

        if (context != null) {
            ConsoleLogger.warningConsole(context.getClass(), message);
        }
        else {
            ConsoleLogger.warningConsole(Trace.class, message);
        }
    }

    /**
     * The file entry uses the Skustack.context-based overload; the console warning is tagged with
     * c and shows the bare message.
     */
    public static void logWarningAndWarningConsoleWithMethodName(Class c, String message, Object obj) {
        logWarningWithMethodName(message, obj);
        ConsoleLogger.warningConsole(c, message);
    }

    public static void logWarningWithMethodName(String message, Object obj) {
        String lineNumber = "";
        logWarningWithMethodNameAndLine(message, obj, lineNumber);
    }

    public static void logWarningWithMethodNameAndLine(String message, Object obj, String lineNumber) {
        Context context = Skustack.context;
        logWarningWithMethodNameAndLine(context, message, obj, lineNumber);
    }

    public static void logWarningWithMethodName(Context context, String message, Object obj) {
        String lineNumber = "";
        logWarningWithMethodNameAndLine(context, message, obj, lineNumber);
    }

    public static void logWarningWithMethodNameAndLine(Context context, String message, Object obj, String lineNumber) {
        boolean toConsole = false;
        logWarningWithMethodNameAndLine(context, message, obj, lineNumber, toConsole);
    }

    /**
     * Builds the same "Error @ Class.method ( Line n ): " prefix as the error variant, but the
     * entry is written with LogType.Warning.
     */
    public static void logWarningWithMethodNameAndLine(Context context, String message, Object obj, String lineNumber, boolean toConsole) {
        StringBuilder messageBuilder = new StringBuilder();

        if (obj != null) {
            try {
                messageBuilder.append("Error @ ");
                Class classToBeTraced;
                Method method = MethodLogger.getEnclosingMethod(obj);
                if (method != null) {
                    classToBeTraced = method.getDeclaringClass();
                    if (classToBeTraced != null) {
                        messageBuilder.append(classToBeTraced.getSimpleName());
                    }

                    String classMethod = method.getName();
                    if (classMethod != null) {
                        messageBuilder.append(".").append(classMethod);
                    }
                }

                if (!lineNumber.isEmpty()) {
                    messageBuilder.append(" ( Line ").append(lineNumber).append(" )");
                }

                messageBuilder.append(": ");
            }
            catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }

        messageBuilder.append(message);
        logWarning(context, messageBuilder.toString());

        if (toConsole) {
            ConsoleLogger.infoConsole(Trace.class, messageBuilder.toString());
        }
    }

    /**
     * A null soapFault makes getMessage throw; that NullPointerException is reported through
     * printStackTrace only when a context was given and is otherwise dropped.
     */
    public static void logSoapFault(Context context, SoapFault soapFault) {
        try {
            logError(context, soapFault.getMessage());
        }
        catch(NullPointerException npe) {
            if (context != null) {
                printStackTrace(context.getClass(), context, npe, "Trace.logSoapFault failed with a NullPointerException!");
            }
        }
    }

    /**
     * Shortcut overloads supply Trace.class, Skustack.context or an empty message as needed; all
     * reach the four-argument form.
     */
    public static void printStackTrace(Throwable e) {
        Class<?> appT = Trace.class;
        Context appContext = Skustack.context;
        printStackTrace(appT, appContext, e, "");
    }

    public static void printStackTrace(Class<?> c, Throwable e) {
        Context context = Skustack.context;
        printStackTrace(c, context, e, "");
    }

    public static void printStackTrace(Class<?> c, Throwable e, String message) {
        Context context = Skustack.context;
        printStackTrace(c, context, e, message);
    }

    public static void printStackTrace(Class<?> c, Context context, Throwable e) {
        printStackTrace(c, context, e, "");
    }

    /**
     * Writes the throwable's stack trace to both the console and the trace file as an
     * ExceptionThrown entry. A null or empty message logs the bare trace; otherwise the text is "(
     * message ) " followed by the trace, e.g. "( Upload failed ) java.io.IOException: ...". A null
     * context falls back to Skustack.context, a null class to Trace.class, and a null throwable
     * yields an Error entry instead.
     */
    public static void printStackTrace(Class<?> c, Context context, Throwable e, String message) {

        Context contextTemp = context;
        Class<?> dclass = c;

        try {
            if (contextTemp == null) {
                // @context is only used to get the name of the file we will output to, or to get current user for prefix of message.
                if (Skustack.context != null) {
                    // fall back to the application context
                    contextTemp = Skustack.context;
                }
                else {
                    ConsoleLogger.errorConsole(Trace.class, "An error occurred inside Trace.printStackTrace. The @context param was null! " +
                            "Could not trace to log file!");
                    return;
                }

            }

            if (dclass == null) {
                dclass = Trace.class;
                ConsoleLogger.errorConsole(Trace.class, "clazz was null, so we set class = Trace.class for this Trace.");
            }

            // NOTE : We should be trying to pass in a Throwable, so we can provide more accurate stack trace
            if (contextTemp != null) {
                if (e == null) {
                    ConsoleLogger.errorConsole(dclass, "Throwable is null...cannot execute Trace.printStackTrace()");
                    logError(contextTemp, "When trying to log the error from Trace.printStackTrace, the Throwable param was null, so" +
                            " we could not log the Throwable msg from the stacktrace.");
                    return;
                }

                if (dclass != null) {
                    // Log.getStackTraceString renders the throwable and its stack frames as
                    // multi-line text, so the file entry holds the whole trace.
                    String errMessage = Log.getStackTraceString(e);

                    if (errMessage != null) {

                        if (message != null) {
                            if (message.isEmpty()) {
                                ConsoleLogger.errorConsole(dclass, errMessage);
                                logException(contextTemp, errMessage);
                            }
                            else {
                                ConsoleLogger.errorConsole(dclass, "( " + message + " ) " + errMessage);
                                logException(contextTemp, "( " + message + " ) "  + errMessage);
                            }
                        }
                        else {
                            ConsoleLogger.errorConsole(dclass, errMessage);
                            logException(contextTemp, errMessage);
                        }
                    }

                }
            }



        }
        catch(Exception ex) {
            // Any failure while reporting is printed to standard error only, so it never reaches
            // the caller.
            ex.printStackTrace();
        }
    }

    /**
     * Formats one entry as: a newline, the current Date's text and ":", a "Version: <versionName>"
     * line, the user name line when one is set, a blank line, "<LogType>: (<context class>)
     * <message>", a newline and a dashed separator. An Action entry logged from a context of class
     * ScanActivity reads "Action: (ScanActivity) Scanned item".
     */
    private static void buildTraceMessage(Context context, StringBuilder output, String message,
                                            LogType logType, boolean prefixMessage) {
        String currentUserName = CurrentUser.getInstance().getUsername();

        output.append("\n")
               .append(new Date())
               .append(":").append("\n")
               .append("Version: ").append(Skustack.versionName).append("\n");

        if (!currentUserName.isEmpty()) {

            // only written when a user name is set
            output.append(currentUserName)
                    .append("\n");
        }

        output.append("\n");

        output.append(logType.toString())
                .append(": ");

        String logMessage = message;
        // context is non-null here because log substitutes Skustack.context before starting the
        // thread; the name shown is the runtime class of whichever context was passed or
        // substituted.
        String className = context.getClass().getSimpleName();

        logMessage = "(" + className + ") " + logMessage;

        output.append(logMessage);
        output.append("\n");

        // append a separator of dashes "-" to separate the lines in log file
        output.append("--------------------------------------------------------------");
    }



    /**
     * StringBuilder overloads convert to text and reuse the Activity-based log methods.
     */
    public static void log(Activity context, StringBuilder sb) {
        log(context, sb.toString());
    }

    public static void log(Activity context, StringBuilder sb, LogType logType) {
        log(context, sb.toString(), logType);
    }



    /**
     * Returns the whole file's text, or "" when the file does not exist; a read or close failure
     * is printed only when Skustack.showLogCatMsgs is set, and whatever text was gathered,
     * possibly none, is returned.
     */
    public static String readLogFile(Context context, File file){

        StringBuilder text = new StringBuilder();

        if (!file.exists()) {
            String fileName = file.getName();
            String fileMsg = "Sorry the file " + fileName + " doesn't exist !" ;
            ConsoleLogger.errorConsole(Trace.class, fileMsg);
            return "";
        }

        // Read text from file

        FileInputStream stream = null;

        try {
            stream = new FileInputStream(file);

            // The buffer is sized from file.length() at the moment of reading, so bytes a logging
            // thread appends afterwards are not included.
            byte[] data = new byte[(int) file.length()];
            stream.read(data);

            // new String(byte[]) decodes with the platform default charset.
            String str = new String(data);
            text.append(str);

        } catch (FileNotFoundException e) {
            if (Skustack.showLogCatMsgs) {
                System.out.println("File not found"+e);
            }
        }
        catch (IOException e) {
            if (Skustack.showLogCatMsgs) {
                System.out.println("Exception while reading file "+e);
            }
        }
        finally {
            if (stream != null) {
                try{
                    stream.close();
                }catch(IOException e){
                    if (Skustack.showLogCatMsgs) {
                        System.out.println("Error while closing stream: "+e);
                    }
                }
            }
        }


        String textRes = text.toString();
        return textRes;
    }



    // Android Line Numbers

    // Returns the line number in the method that called getLineNumber()
    public static int getLineNumber() {
        // The fixed frame offset in findCallerLineNumberOnStack assumes it is called directly from
        // this method; a search that finds nothing yields -1.
        int lineNumber = 0;

        try {
            lineNumber = findCallerLineNumberOnStack();
        } catch (Exception e) {
            printStackTrace(Trace.class, e);
        }

        return lineNumber;
    }
    /**
     * Both offset helpers adjust the line found by getCallerLineNumber, so a failed lookup gives
     * -1 shifted by the offset, for example -4 for getLineNumber_Previous(3).
     */
    public static int getLineNumber_Previous(int numLinesToGoBack) {
        return getCallerLineNumber() - numLinesToGoBack;
    }
    public static int getLineNumber_Next(int numLinesToGoForward) {
        return getCallerLineNumber() + numLinesToGoForward;
    }

    // Returns the line of the first frame outside this class that called into it, or -1
    private static int getCallerLineNumber() {
        try {
            boolean inTrace = false;
            for (final StackTraceElement s : Thread.currentThread().getStackTrace()) {
                if (s.getClassName().equals(Trace.class.getName())) {
                    inTrace = true;
                } else if (inTrace) {
                    return s.getLineNumber();
                }
            }
        } catch (Exception e) {
            printStackTrace(Trace.class, e);
        }
        return -1;
    }


    /**
     * Returns the caller's line as text; getCallerLineNumber catches its own exceptions, so a
     * failed lookup yields "-1" here.
     */
    public static String getLineNumberAsString() {

        String lineNumber = "0";

        try {
            lineNumber = String.valueOf(getCallerLineNumber());
        } catch (Exception e) {
            printStackTrace(Trace.class, e);
        }

        return lineNumber;
    }
    /**
     * Defaults to one line past the caller's line.
     */
    public static String getLineNumberAsString_Next() {
        return getLineNumberAsString_Next(1);
    }
    public static String getLineNumberAsString_Next(int numLinesToGoForward) {

        String lineNumber = "0";

        try {
            int lineNum = getLineNumber_Next(numLinesToGoForward);
            lineNumber = String.valueOf(lineNum);
        } catch (Exception e) {
            printStackTrace(Trace.class, e);
        }

        return lineNumber;
    }


    // The method name is matched on the stack trace below, so the string literal there must match this method's name
    private static int findCallerLineNumberOnStack() {
        // Frames run innermost first: the frame for this method sets found, the frame for
        // getLineNumber brings framesToSkip to 0, and the next frame, the method that called
        // getLineNumber, has its line returned.
        int lineNumber = -1;

        try {

            final StackTraceElement[] ste = Thread.currentThread().getStackTrace();

            boolean found = false;
            // skip the frame of getLineNumber() and return the line of its caller
            int framesToSkip = 1;

            // traverse method names until we get a match for which method we are currently in
            for (final StackTraceElement s : ste) {
                final String methodName = s.getMethodName();
                final int lineNum = s.getLineNumber();

                // The return test runs before the decrement and the name test, so neither the
                // matching frame nor the one skipped frame can be returned.
                if (found && framesToSkip == 0) {
                    return lineNum;
                }

                if (found) {
                    framesToSkip--;
                }

                if (methodName.equals("findCallerLineNumberOnStack")) {
                    found = true;
                }
            }

        } catch (Exception e) {
            printStackTrace(Trace.class, e);
        }

        return lineNumber;
    }

    /**
     * Uses Skustack.context; traceSettings(Context) falls back to the same field, so a null field
     * means nothing is written.
     */
    public static void traceSettings() {
        Context context = Skustack.context;
        traceSettings(context);
    }

    /**
     * Rewrites settings.txt with a snapshot of preferences and AppSettings. The snapshot is built
     * on the calling thread, so it holds values at call time; deleting and writing run on a
     * background thread after the same permission and context checks as log, but without any
     * Skustack.isTraceLogEnabled check.
     */
    public static void traceSettings(Context context) {
        ConsoleLogger.infoConsole(Trace.class, "traceSettings(context) called");

        boolean hasPermission = PermissionManager.getInstance().checkSelfPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!hasPermission && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
        {
            ConsoleLogger.errorConsole(Trace.class, "Manifest.permission.WRITE_EXTERNAL_STORAGE DENIED");
            return;
        }

        if (context == null) {
            if (Skustack.context != null) {
                // fall back to the application context
                context = Skustack.context;
            }
            else {
                // The static reference is null and the context var passed in to this method is null !
                ConsoleLogger.errorConsole(Trace.class, "An error occurred when trying to write to trace log file. The @context param was null!");
                return;
            }
        }

        // Uses the XML-like layout through the no-argument overload.
        String message = buildSettingsTrace();

        if (message == null) {
            logError(context, "An error occurred when trying to write to trace log file. The @message param was null!");
            return;

        }


        final Context context1 = context;
        final String message1 = message;

        new Thread(() -> {

            boolean canTrace = false;

            if (context1 != null && message1 != null) {
                canTrace = true;
            }

            try {
                if (canTrace) {

                    // replace the previous settings file
                    getSettingsFile().delete();
                    // Resolved again after the delete; getSettingsFolder runs once more and
                    // creates the folder if it is missing.
                    File traceFile = getSettingsFile();

                    // build out the output
                    StringBuilder output = new StringBuilder(message1);

                    writeData(traceFile, output.toString());

                }
                else {
                    if (context1 != null) {
                        ConsoleLogger.errorConsole(context1.getClass(),
                                "Did not log message because 1 or more parameters of Trace.log(Context context, String message, LogType logType) were null!");
                    }
                    else {
                        ConsoleLogger.errorConsole(Trace.class, "Did not log message because 1 or more parameters of " +
                                "Trace.log(Context context, String message, LogType logType) were null!");
                    }

                }
            } catch (Exception e) {
                printStackTrace(Trace.class, Skustack.context, e);
            }

        } ).start();
    }

    /**
     * The no-argument form chooses the XML-like layout, which is what traceSettings writes.
     */
    public static String buildSettingsTrace() {
        boolean xmlFormat = true;
        return buildSettingsTrace(xmlFormat);
    }

    /**
     * Produces two sections, SharedPreferences from Skustack.prefs and AppSettings from
     * AppSettings.settings. In XML mode each entry becomes an indented "<key>value</key>" line
     * inside the section's wrapper tags, e.g. "   <scanSound>true</scanSound>"; otherwise each is
     * "key: value" under a dashed heading. Keys and values are inserted exactly as stored.
     */
    public static String buildSettingsTrace(boolean xmlFormat) {
        StringBuilder builder = new StringBuilder();

        if (xmlFormat) {
            builder.append("<").append("SharedPreferences").append(">\n");
        }
        else {
            builder.append("\n")
                    .append("-----------------------").append("\n")
                    .append("SharedPreferences: ").append("\n")
                    .append("-----------------------").append("\n");
        }

        // getAll returns every stored preference, which can include string sets; those reach the
        // else branch and are written through toString.
        Map<String, ?> prefs = Skustack.prefs.getAll();
        for(Map.Entry<String,?> entry : prefs.entrySet()){
            try {
                Object j = entry.getValue();
                String value;
                // Both branches give the same text for a non-null value; a null value fails every
                // instanceof test and throws in toString, and the catch below skips just that
                // entry.
                if (j instanceof String || j instanceof Integer
                        || j instanceof Float || j instanceof Double || j instanceof Boolean
                        || j instanceof Long)
                {
                    value = String.valueOf(j);
                }
                else {
                    value = j.toString();
                }

                String key = entry.getKey();

                if (xmlFormat) {
                    builder.append("   ").append("<").append(key).append(">").append(value).append("</").append(key).append(">").append("\n");
                }
                else {
                    builder.append(key).append(": ").append(value).append("\n");
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        if (xmlFormat) {
            builder.append("</").append("SharedPreferences").append(">");
        }

        // In XML mode the AppSettings wrapper starts on a new line after the closing
        // SharedPreferences tag; the plain layout separates the sections with a blank line.
        if (xmlFormat) {
            builder.append("\n").append("<").append("AppSettings").append(">\n");
        }
        else {
            builder.append("\n\n")
                    .append("-----------------------").append("\n")
                    .append("AppSettings: ").append("\n")
                    .append("-----------------------").append("\n");
        }

        // An empty AppSettings map still produces the section wrapper or heading, only with no
        // entries inside.
        if (!AppSettings.settings.isEmpty())
        {
            for(Map.Entry<String, Object> entry : AppSettings.settings.entrySet())
            {
                try {
                    Object j = entry.getValue();
                    String value;
                    if (j instanceof String || j instanceof Integer
                            || j instanceof Float || j instanceof Double || j instanceof Boolean
                            || j instanceof Long)
                    {
                        value = String.valueOf(j);
                    }
                    else {
                        value = j.toString();
                    }

                    String key = entry.getKey();

                    if (xmlFormat) {
                        builder.append("   ").append("<").append(key).append(">").append(value).append("</").append(key).append(">").append("\n");
                    }
                    else {
                        builder.append(key).append(": ").append(value).append("\n");
                    }

                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (xmlFormat) {
            builder.append("</").append("AppSettings").append(">");
        }

        return builder.toString();
    }

    /**
     * buildTraceMessage writes the constant's name verbatim before each message, so renaming a
     * constant changes the text in log files; logAdvanced maps each basic type onto an
     * AdvancedLog* constant.
     */
    public enum LogType {
        // List of how the traceLog.txt shows our Logging statements

        Action,
        Debug,
        Error,
        Info,
        Warning,
        Message,
        Response,
        Generic,
        SystemCrash,
        SpeedTest,
        ResponseSuccess,
        ResponseError,

        // advanced logging
        AdvancedLogAction,
        AdvancedLogDebug,
        AdvancedLogInfo,
        AdvancedLogError,
        AdvancedLogWarning,

        /**
         * The type printStackTrace writes stack traces with, through logException.
         */
        ExceptionThrown

    }

}
