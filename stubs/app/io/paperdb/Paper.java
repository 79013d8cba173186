/*
 * Stand-in for the Paper storage library (io.paperdb), which no registry here serves. It keeps
 * each key as one JSON file (the value's class name on the first line, Gson's JSON after it) in
 * the app's files directory, so values survive a restart. Only the calls the app makes are here.
 */
package io.paperdb;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Paper {
    private static final Gson GSON = new Gson();
    private static Book book;

    private Paper() {
    }

    public static void init(Context context) {
        book = new Book(new File(context.getFilesDir(), "io.paperdb"));
    }

    public static Book book() {
        if (book == null) {
            throw new IllegalStateException("Paper.init is not called");
        }
        return book;
    }

    public static final class Book {
        private final File dir;

        Book(File dir) {
            this.dir = dir;
        }

        public synchronized <T> Book write(String key, T value) {
            dir.mkdirs();
            String text = value.getClass().getName() + "\n" + GSON.toJson(value);
            try {
                Files.write(file(key).toPath(), text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new RuntimeException("Paper could not write " + key, e);
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        public synchronized <T> T read(String key, T defaultValue) {
            File file = file(key);
            if (!file.exists()) {
                return defaultValue;
            }
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                int newline = text.indexOf('\n');
                Class<?> type = Class.forName(text.substring(0, newline));
                return (T) GSON.fromJson(text.substring(newline + 1), type);
            } catch (IOException | ClassNotFoundException e) {
                throw new RuntimeException("Paper could not read " + key, e);
            }
        }

        public synchronized void delete(String key) {
            file(key).delete();
        }

        private File file(String key) {
            return new File(dir, key + ".json");
        }
    }
}
