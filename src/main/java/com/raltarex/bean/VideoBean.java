/*
 * Holds one video record's metadata, with every field stored as a string, alongside constants
 * naming a table and its columns. A record is built either from a positional array that fills the
 * first nine fields or empty and filled through setters. The sync flag starts at "0" either way.
 */
package com.raltarex.bean;

public class VideoBean {

	/**
	 * There is one name string per field below, but some spellings differ from the field names
	 * (video_id against vedio_id, issync against isSync). Match on the string values, not the
	 * field names.
	 */
	public static final String TABLENAME = "video_table";
	public static final String VEDIO_ID = "video_id";
	public static final String FILESIZE = "filesize";
	public static final String FRAMECOUNT = "framecount";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String FPS = "fps";
	public static final String FS = "fs";
	public static final String ABYTES = "abytes";
	public static final String CHANNEL = "channel";
	public static final String VEDIO_TIME = "vedio_time";
	public static final String JPEGSIZE = "jpegsize";
	public static final String AUDIOSIZE = "audiosize";
	public static final String IMAGE_URL = "image_url";
	public static final String VEDIO_URL = "vedio_url";
	public static final String DATE = "date";
	public static final String ISSYNC = "issync";
	private String vedio_id;
	private String image_url;
	private String vedio_url;
	private String filesize;
	private String framecount;
	private String width;
	private String height;
	private String fps;
	private String fs;
	private String abytes;
	private String channel;
	private String vedio_time;
	private String jpegsize;
	private String audiosize;
	private String date;
	/**
	 * Neither constructor assigns this, so every new instance starts unsynced as "0" until
	 * setIsSync changes it.
	 */
	private String isSync = "0";

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getVedio_id() {
		return vedio_id;
	}

	public void setVedio_id(String vedio_id) {
		this.vedio_id = vedio_id;
	}

	public String getVedio_time() {
		return vedio_time;
	}

	public void setVedio_time(String vedio_time) {
		this.vedio_time = vedio_time;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getFramecount() {
		return framecount;
	}

	public void setFramecount(String framecount) {
		this.framecount = framecount;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getFps() {
		return fps;
	}

	public void setFps(String fps) {
		this.fps = fps;
	}

	public String getFs() {
		return fs;
	}

	public void setFs(String fs) {
		this.fs = fs;
	}

	public String getAbytes() {
		return abytes;
	}

	public void setAbytes(String abytes) {
		this.abytes = abytes;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getJpegsize() {
		return jpegsize;
	}

	public void setJpegsize(String jpegsize) {
		this.jpegsize = jpegsize;
	}

	public String getAudiosize() {
		return audiosize;
	}

	public void setAudiosize(String audiosize) {
		this.audiosize = audiosize;
	}

	public String getIsSync() {
		return isSync;
	}

	public void setIsSync(String isSync) {
		this.isSync = isSync;
	}

	public String getVedio_url() {
		return vedio_url;
	}

	public void setVedio_url(String vedio_url) {
		this.vedio_url = vedio_url;
	}

	/**
	 * Copies strArr[0] to strArr[8] into id, filesize, framecount, width, height, fps, fs, abytes
	 * and channel, in that order. An array shorter than nine throws
	 * ArrayIndexOutOfBoundsException, and a null array throws NullPointerException. Extra elements
	 * are ignored, and the URLs, time, sizes and date stay null.
	 */
	public VideoBean(String[] strArr) {
		this.vedio_id = strArr[0];
		this.filesize = strArr[1];
		this.framecount = strArr[2];
		this.width = strArr[3];  
		this.height = strArr[4];
		this.fps = strArr[5];
		this.fs = strArr[6];
		this.abytes = strArr[7];
		this.channel = strArr[8];
		this.channel = strArr[8];
	}

	/**
	 * Leaves every field except isSync null, for callers that fill the record through the setters.
	 */
	public VideoBean() {
	}

	@Override
	public String toString() {
		return "VideoBean---"
				+ "id='" + vedio_id + '\''
				+ ", framecount='" + framecount + '\''
				+ ", j_size='" + this.jpegsize + '\''
				+ ", a_size='" + this.audiosize + '\''
				+ ", isSync='" + isSync + '\''
				+ ", url='" + image_url + '\''
				+ '}';
	}
}
