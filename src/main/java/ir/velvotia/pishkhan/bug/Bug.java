/*
 * Holds one error report as seven text fields, filled through setters and read through getters.
 * BugReportTest turns the JSON the bug server received back into this class with Gson, so each
 * field's name is also its key in that JSON.
 */
package ir.velvotia.pishkhan.bug;

/**
 * One error report: where it happened, what was thrown, when, and on which device and app.
 */
public class Bug {

	private String className;
	private String methodName;
	/**
	 * The exception as text. In the tests it starts with the exception's toString, directly
	 * followed by its stack frames inside '['.
	 */
	private String ex;
	private String date;
	/**
	 * In the tests this starts with "API Level : ", and phoneModel starts with "Manufacturer : ".
	 */
	private String osVersion;
	private String phoneModel;
	private String appName;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getEx() {
		return ex;
	}

	public void setEx(String ex) {
		this.ex = ex;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
