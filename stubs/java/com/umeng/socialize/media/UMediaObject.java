// Stand-in for the Umeng social share SDK (not obtainable): anything given to setShareMedia.
package com.umeng.socialize.media;

public interface UMediaObject {
}
