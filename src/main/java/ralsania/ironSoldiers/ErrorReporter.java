package ralsania.ironSoldiers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps a report of an uncaught exception (stack trace, app version, device) in the app's storage
 * before the default handler runs. On the next start, CheckErrorAndSendMessage hands a kept report
 * to the error report screen and removes it.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {
	private static final String REPORT_SUFFIX = ".stacktrace";
	private static ErrorReporter instance;

	private Thread.UncaughtExceptionHandler mPreviousHandler;
	private Context mContext;

	public static ErrorReporter getInstance() {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		return instance;
	}

	public void Init(Context context) {
		mContext = context;
		// Init runs at each application start; the handler in place before the first one is kept.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	public void uncaughtException(Thread thread, Throwable error) {
		saveReport(error);
		if (mPreviousHandler != null) {
			mPreviousHandler.uncaughtException(thread, error);
		}
	}

	/** Writes the report of this error into the app's files. */
	public void saveReport(Throwable error) {
		StringWriter stack = new StringWriter();
		error.printStackTrace(new PrintWriter(stack));
		String version = "";
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		String report = "Version: " + version + "\n"
				+ "Package: " + mContext.getPackageName() + "\n"
				+ "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
				+ "Android: " + Build.VERSION.RELEASE + "\n\n"
				+ stack.toString();
		try {
			FileOutputStream out = mContext.openFileOutput("report-" + System.currentTimeMillis() + REPORT_SUFFIX, Context.MODE_PRIVATE);
			out.write(report.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Finds a kept report, puts it in dataManager.errorContentToSend, removes it and opens the
	 * screen that sends it. Nothing happens when no report is kept.
	 */
	public void CheckErrorAndSendMessage() {
		dataManager mDataManager = dataManager.getInstance();
		if (mContext == null || mDataManager == null || mDataManager.mMainActivity == null) {
			return;
		}
		File[] reports = mContext.getFilesDir().listFiles();
		if (reports == null) {
			return;
		}
		for (File report : reports) {
			if (report.getName().endsWith(REPORT_SUFFIX)) {
				try {
					FileInputStream in = new FileInputStream(report);
					byte[] content = new byte[(int) report.length()];
					int read = 0;
					while (read < content.length) {
						int n = in.read(content, read, content.length - read);
						if (n < 0) break;
						read += n;
					}
					in.close();
					mDataManager.errorContentToSend = new String(content, 0, read, "UTF-8");
				} catch (IOException e) {
					continue;
				}
				report.delete();
				mDataManager.mMainActivity.startActivity(new Intent(mDataManager.mMainActivity, sendErrorReportActivity.class));
				return;
			}
		}
	}
}
