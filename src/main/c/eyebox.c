/*
 * libeyebox: CameraLib's native decoder. Each JPEG frame from the camera is
 * decoded with libjpeg into YUV I420 of the frame's size and handed to
 * CameraLib.instance.dataCallBack(byte[]).
 * init/Deinit create and destroy the decoder; StartDecode/StopDecode switch
 * decoding on and off; startDecodeBuffer decodes one buffer while decoding is
 * on; stopDecodeBuffer frees the frame buffer kept between frames.
 */
#include <jni.h>
#include <pthread.h>
#include <setjmp.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <jpeglib.h>

struct error_mgr {
    struct jpeg_error_mgr pub;
    jmp_buf jump;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct jpeg_decompress_struct cinfo;
static struct error_mgr jerr;
static int created = 0;
static int decoding = 0;
static unsigned char *yuv = NULL;   /* I420 frame */
static size_t yuv_size = 0;
static unsigned char *row = NULL;   /* one YCbCr scanline */
static size_t row_size = 0;

static void on_error(j_common_ptr info) {
    longjmp(((struct error_mgr *) info->err)->jump, 1);
}

static void free_buffers(void) {
    free(yuv);
    free(row);
    yuv = row = NULL;
    yuv_size = row_size = 0;
}


static int ensure(unsigned char **buf, size_t *size, size_t need) {
    if (*size < need) {
        unsigned char *p = realloc(*buf, need);
        if (p == NULL) return 0;
        *buf = p;
        *size = need;
    }
    return 1;
}

/* Decodes into the I420 buffer; returns the frame's byte count, or -1. */
static long decode(const unsigned char *jpg, unsigned long len) {
    if (setjmp(jerr.jump)) {
        jpeg_abort_decompress(&cinfo);
        return -1;
    }
    jpeg_mem_src(&cinfo, jpg, len);
    jpeg_read_header(&cinfo, TRUE);
    cinfo.out_color_space = JCS_YCbCr;
    jpeg_start_decompress(&cinfo);
    int w = cinfo.output_width, h = cinfo.output_height;
    int cw = (w + 1) / 2, ch = (h + 1) / 2;
    size_t frame = (size_t) w * h + 2 * (size_t) cw * ch;
    if (!ensure(&yuv, &yuv_size, frame) || !ensure(&row, &row_size, (size_t) w * 3)) {
        jpeg_abort_decompress(&cinfo);
        return -1;
    }
    unsigned char *y = yuv, *u = yuv + (size_t) w * h, *v = u + (size_t) cw * ch;
    while (cinfo.output_scanline < cinfo.output_height) {
        int line = cinfo.output_scanline;
        JSAMPROW rows[1] = {row};
        jpeg_read_scanlines(&cinfo, rows, 1);
        for (int x = 0; x < w; x++) {
            y[(size_t) line * w + x] = row[x * 3];
        }
        if ((line & 1) == 0) {
            for (int x = 0; x < w; x += 2) {
                u[(size_t) (line / 2) * cw + x / 2] = row[x * 3 + 1];
                v[(size_t) (line / 2) * cw + x / 2] = row[x * 3 + 2];
            }
        }
    }
    jpeg_finish_decompress(&cinfo);
    return (long) frame;
}

JNIEXPORT jint JNICALL Java_com_renraria_eyebox_CameraLib_init(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&lock);
    if (!created) {
        cinfo.err = jpeg_std_error(&jerr.pub);
        jerr.pub.error_exit = on_error;
        jpeg_create_decompress(&cinfo);
        created = 1;
    }
    pthread_mutex_unlock(&lock);
    return 0;
}

static jint set_decoding(int on) {
    pthread_mutex_lock(&lock);
    decoding = on;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_renraria_eyebox_CameraLib_StartDecode(JNIEnv *env, jclass clazz) {
    return set_decoding(1);
}

JNIEXPORT jint JNICALL Java_com_renraria_eyebox_CameraLib_StopDecode(JNIEnv *env, jclass clazz) {
    return set_decoding(0);
}

JNIEXPORT jint JNICALL Java_com_renraria_eyebox_CameraLib_stopDecodeBuffer(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&lock);
    free_buffers();
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_renraria_eyebox_CameraLib_Deinit(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&lock);
    if (created) {
        jpeg_destroy_decompress(&cinfo);
        created = 0;
    }
    decoding = 0;
    free_buffers();
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_renraria_eyebox_CameraLib_startDecodeBuffer(JNIEnv *env, jclass clazz,
                                                                           jbyteArray data, jint len) {
    if (data == NULL || len <= 0 || len > (*env)->GetArrayLength(env, data)) return -1;
    jbyte *jpg = (*env)->GetByteArrayElements(env, data, NULL);
    pthread_mutex_lock(&lock);
    long frame = created && decoding ? decode((const unsigned char *) jpg, (unsigned long) len) : -1;
    jbyteArray out = NULL;
    if (frame > 0) {
        out = (*env)->NewByteArray(env, (jsize) frame);
        if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, (jsize) frame, (const jbyte *) yuv);
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, data, jpg, JNI_ABORT);
    if (out == NULL) return -1;

    jfieldID field = (*env)->GetStaticFieldID(env, clazz, "instance", "Lcom/renraria/eyebox/CameraLib;");
    jobject lib = field ? (*env)->GetStaticObjectField(env, clazz, field) : NULL;
    jmethodID callback = (*env)->GetMethodID(env, clazz, "dataCallBack", "([B)V");
    if (lib == NULL || callback == NULL) return -1;
    (*env)->CallVoidMethod(env, lib, callback, out);
    (*env)->DeleteLocalRef(env, out);
    return 0;
}
