package com.sydelio.mired;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start (README): the backend stand-in, INTERNET granted, the launcher activity MainActivity launched as
 * Android would, then each activity it opens; what shows lands in target/start/ (screen.png, texts.txt).
 * Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Ui.iniciar();
        Activity a = Ui.lanzar(MainActivity.class, null);
        for (Activity s; (s = Ui.siguiente()) != null; ) a = s;
        File dir = new File("target/start");
        dir.mkdirs();
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(dir, "texts.txt").toPath(),
                (a.getClass().getName() + "\n" + Ui.textos(a)).getBytes(StandardCharsets.UTF_8));
        System.out.println("Started " + a.getClass().getName() + ":\n" + Ui.textos(a));
    }
}
