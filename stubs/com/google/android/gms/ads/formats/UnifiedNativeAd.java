// Stand-in for the ads SDK's native ad, which is not served and is an ad service:
// DownloadedVideosFragment only declares a field of this type, so it has no members.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
}
