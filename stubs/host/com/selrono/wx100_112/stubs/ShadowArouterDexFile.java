// Host-side Robolectric shadow (stands in for the APK's dex, which Robolectric has not): lists the class path's
// ARouter route classes, so that ARouter's own route scan finds them as on a device.
package com.selrono.wx100_112.stubs;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A DexFile on any path lists the test class path's classes in ARouter's routes package,
 *  so that ARouter's own scan (ClassUtils.getFileNameByPackageName) finds them. */
@Implements(DexFile.class)
public class ShadowArouterDexFile {
  private static final String ROUTES = "com/alibaba/android/arouter/routes/";

  @Implementation
  protected void __constructor__(String fileName) {}

  @Implementation
  protected Enumeration<String> entries() throws IOException {
    List<String> names = new ArrayList<>();
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
      Path root = Paths.get(entry);
      if (Files.isDirectory(root.resolve(ROUTES))) {
        try (Stream<Path> files = Files.list(root.resolve(ROUTES))) {
          files.forEach(f -> add(names, ROUTES + f.getFileName()));
        }
      } else if (entry.endsWith(".jar") && Files.isRegularFile(root)) {
        try (JarFile jar = new JarFile(entry)) {
          jar.stream().forEach(e -> add(names, e.getName()));
        }
      }
    }
    return Collections.enumeration(names);
  }

  private static void add(List<String> names, String path) {
    if (path.startsWith(ROUTES) && path.endsWith(".class")) {
      names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
    }
  }
}
