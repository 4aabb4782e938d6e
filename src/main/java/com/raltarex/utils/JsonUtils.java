/*
 * Reads and writes a whole text file as one string, and parses JSON text with Gson into the type a
 * TypeToken describes. File errors are printed and swallowed, so callers get a partial or empty
 * string, or an unwritten file, instead of an exception.
 */
package com.raltarex.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * json读写本地的文件
 */
public class JsonUtils {


    public static final String jsonName = "app_updata_json.txt";
    public static final String jsonApkName = "apk_updata_json.txt";

    /**
     * 直接读取path路径文件的内容
     *
     * @param path
     * @return
     */
    public static String readJson(String path) {
        File file = new File(path);//定义一个file对象，用来初始化FileReader
        BufferedReader reader = null;

        StringBuffer data = new StringBuffer();

        try {

            reader = new BufferedReader(new FileReader(file));//new一个BufferedReader对象，将文件内容读取到缓存
            String str = null;
            // readLine strips line terminators and nothing adds them back, so a file with "{" and
            // "}" on two lines yields "{}". That is harmless for JSON but loses line breaks in
            // other text.
            while ((str = reader.readLine()) != null) {//逐行读取文件内容，不含换行符
                data.append(str);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data.toString();
    }


    /**
     * 往本地path文件保存json数据
     *
     * @param json,path
     */
    public static void writeJson(String json, String path) {
        BufferedWriter out = null;
        File file = new File(path); // 文件路径(路径+文件名)
        if (!file.exists()) { // 文件不存在则创建文件
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        try {
            // FileWriter without the append flag truncates, so each call replaces the file's whole
            // content. If createNewFile failed above, this write is still attempted.
            out = new BufferedWriter(new FileWriter(file)); // 文件路径(路径+文件名)
            out.write(json); // 把转成String的json写入文件
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param json
     * @param refClass
     * @return
     * @Describe 解析json
     */
    public static <T> T getListFromJson(String json, TypeToken refClass) {
        Gson gson = new Gson();
        // The result type T comes from the caller's assignment, not from refClass, so a mismatch
        // shows up only later as a ClassCastException.
        return gson.fromJson(json, refClass.getType());
    }

}
