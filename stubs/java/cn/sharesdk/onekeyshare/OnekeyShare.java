// Stand-in for ShareSDK's one-key share UI (cn.sharesdk.onekeyshare), a service that no registry
// serves: a test stand-in, not the SDK. show() completes at once and keeps what it was given.
package cn.sharesdk.onekeyshare;

import android.content.Context;

/**
 * Takes what the app hands to the share UI (title, text, URLs, picture, comment, site) and, on
 * show(), completes instead of opening the platform list: the share is kept as the last one shown
 * (lastShown()), so a test can read what was shared.
 */
public class OnekeyShare {

	private static volatile OnekeyShare lastShown;

	private boolean ssoDisabled;
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/** The real UI lets the user pick a platform; the stand-in completes the share at once. */
	public void show(Context context) {
		lastShown = this;
	}

	// ---- for tests ----

	/** The last share that show() completed, or null. */
	public static OnekeyShare lastShown() {
		return lastShown;
	}

	/** Forgets the last share. */
	public static void clearLastShown() {
		lastShown = null;
	}

	public boolean isSsoDisabled() {
		return ssoDisabled;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public String getText() {
		return text;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getUrl() {
		return url;
	}

	public String getComment() {
		return comment;
	}

	public String getSite() {
		return site;
	}

	public String getSiteUrl() {
		return siteUrl;
	}
}
