/*
 * Stand-in for the FFmpeg shared libraries CameraLib loads (avutil-55,
 * swresample-2, avcodec-57, avformat-57, swscale-4, avfilter-6, avdevice-57).
 * The build compiles this file once per name into an empty library so that
 * System.loadLibrary finds each one; nothing in the app calls into them.
 */
int ffmpeg_placeholder;
