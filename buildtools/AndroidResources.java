/*
 * Prepares Android resources and classes for a Maven build that has no Android plugin. It parses
 * key=value arguments into a shared map and skips all work when a fingerprint of the inputs
 * matches the last run. Otherwise it unpacks each AAR, copies its jars' classes into the class
 * output with support-library names rewritten to AndroidX, and patches library resources for aapt
 * v1. It then runs aapt to build the resource APK and R sources, adds folder entries to the APK,
 * compiles R in process and writes the Robolectric config. The stamp is written last.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin, phase generate-sources) with the JDK's
 * single-file source launcher: java buildtools/AndroidResources.java key=value...
 *
 * 1. unzips every AAR listed in aarList (written by dependency:build-classpath) into work/NAME/
 * 2. extracts each AAR's classes.jar and libs/*.jar into classesOut (app: target/classes,
 *    tests: target/test-classes) - Maven puts no AAR on a class path
 * 3. runs aapt over the app's res/ and every AAR's res/ (app first = highest priority),
 *    with --extra-packages = every AAR's manifest package, so R classes are made for the
 *    libraries too (AAR jars carry no R classes)
 * 4. writes com/android/tools/test_config.properties for Robolectric
 */
public class AndroidResources {
    /**
     * Parsed arguments, shared by main and fingerprint; a repeated key keeps its last value.
     */
    static Map<String, String> a = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Every argument must contain '=': without it indexOf gives -1 and substring throws. Only
        // the first '=' splits, so values may contain '='.
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        Path work = Paths.get(a.get("work"));
        // up-to-date check: skip (and leave R.java / classes untouched, so javac need not recompile) when nothing changed
        String fp = fingerprint();
        Path stampFile = Paths.get(a.get("apk")).resolveSibling("android-resources.stamp");
        // Skipping needs the stamp to match and every output to exist, so a deleted APK, config,
        // androidx class tree or app R.class forces a rerun.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(fp) && Files.exists(Paths.get(a.get("apk")))
                && Files.exists(Paths.get(a.get("testConfig"))) && Files.isDirectory(Paths.get(a.get("classesOut"), "androidx"))
                && Files.exists(Paths.get(a.get("classesOut"), a.get("package").replace('.', '/'), "R.class"))) {
            System.out.println("AndroidResources: up to date");
            return;
        }
        List<Path> resDirs = new ArrayList<>();
        LinkedHashSet<String> pkgs = new LinkedHashSet<>();
        // AARs are handled in list order, which is also their -S order for aapt.
        for (Path aar : readList(a.get("aarList"))) {
            Path dir = unzipAar(aar, work);
            extractClasses(dir, Paths.get(a.get("classesOut")));
            Path res = dir.resolve("res");
            // Patching happens before the directory is passed to aapt; AARs with no res/ add no
            // -S.
            if (Files.isDirectory(res)) { sanitize(res); resDirs.add(res); }
            Path mf = dir.resolve("AndroidManifest.xml");
            if (Files.exists(mf)) {
                // Takes the first package attribute preceded by whitespace; a manifest without one
                // adds no extra package.
                Matcher m = Pattern.compile("\\spackage=\"([^\"]+)\"").matcher(Files.readString(mf));
                if (m.find()) pkgs.add(m.group(1));
            }
        }
        if (a.containsKey("testAarList")) {
            for (Path aar : readList(a.get("testAarList"))) {
                // Test AARs unpack into a sibling "<work>-test" directory, and only their classes
                // are used; their resources never reach aapt.
                Path dir = unzipAar(aar, work.resolveSibling(work.getFileName() + "-test"));
                extractClasses(dir, Paths.get(a.get("testClassesOut")));
            }
        }
        String appPkg = a.get("package");
        // The app package gets its R from -M already, so it must not appear again in
        // --extra-packages.
        pkgs.remove(appPkg);
        Path rOut = Paths.get(a.get("rOut"));
        Files.createDirectories(rOut);
        Path apk = Paths.get(a.get("apk"));
        Files.createDirectories(apk.getParent());

        List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "--min-sdk-version", a.getOrDefault("minSdk", "21"),
                "--target-sdk-version", a.getOrDefault("targetSdk", "29"),
                "-M", a.get("manifest"),
                "-I", a.get("framework"),
                "-S", a.get("res")));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // Assets are optional: a missing key falls back to "-", which is not expected to exist as
        // a directory.
        if (Files.isDirectory(Paths.get(a.getOrDefault("assets", "-")))) { cmd.add("-A"); cmd.add(a.get("assets")); }
        if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
        cmd.addAll(List.of("-J", rOut.toString(), "-F", apk.toString()));
        // The exact command is saved next to the APK so a failure message can point to it.
        Files.writeString(apk.resolveSibling("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) { System.err.println("aapt failed (" + rc + "); command in " + apk.resolveSibling("aapt-command.txt")); System.exit(rc); }
        // Robolectric lists an asset folder's sub-folders from the zip's directory entries only, which aapt doesn't
        // write (a device finds them from the files' paths): one entry for each folder under assets/
        Path dirs = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(dirs))) {
            Set<String> folders = new TreeSet<>();
            for (ZipEntry e : Collections.list(in.entries())) {
                ZipEntry copy = new ZipEntry(e);
                // Recompression can change the compressed size, and ZipOutputStream rejects an
                // entry whose compressed size doesn't match what was written, so the copied size
                // is cleared.
                copy.setCompressedSize(-1);
                out.putNextEntry(copy);
                in.getInputStream(e).transferTo(out);
                String n = e.getName();
                // Adds every folder prefix of an asset path. For "assets/a/b/c.txt" the slashes at
                // 6, 8 and 10 add "assets/", "assets/a/" and "assets/a/b/", then indexOf returns
                // -1 and the loop ends.
                for (int i = n.indexOf('/'); n.startsWith("assets/") && i > 0; i = n.indexOf('/', i + 1)) folders.add(n.substring(0, i + 1));
            }
            // Folder entries go after all file entries, in sorted order, each with no data.
            for (String f : folders) out.putNextEntry(new ZipEntry(f));
        }
        // Both streams are closed by the try block before the temporary zip replaces the APK.
        Files.move(dirs, apk, StandardCopyOption.REPLACE_EXISTING);

        // R classes go straight to the class path: the given src/main/java/com/lm/journal/an/R.java is left
        // out of the build by a compiler exclude, which would match a generated R.java source as well
        List<String> javac = new ArrayList<>(List.of("-d", a.get("classesOut"), "--release", "11", "-nowarn", "-encoding", "UTF-8"));
        // Every generated .java under rOut is compiled, which covers the app package and each
        // extra package.
        try (var s = Files.walk(rOut)) { s.filter(f -> f.toString().endsWith(".java")).forEach(f -> javac.add(f.toString())); }
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) System.exit(1);

        Path tc = Paths.get(a.get("testConfig"));
        Files.createDirectories(tc.getParent());
        Files.writeString(tc,
                "android_merged_manifest=" + Paths.get(a.get("manifest")).toAbsolutePath() + "\n" +
                "android_resource_apk=" + apk.toAbsolutePath() + "\n" +
                "android_custom_package=" + appPkg + "\n");
        // Written only after all steps succeed, so any earlier exit leaves the old stamp and the
        // next run redoes the work.
        Files.writeString(stampFile, fp);
        // The package count adds 1 for the app package removed from pkgs.
        System.out.println("AndroidResources: " + resDirs.size() + " AAR res dirs, R for " + (pkgs.size() + 1) + " packages, " + apk);
    }

    /** Rewrites aapt2-only syntax in an AAR's values files into what aapt v1 accepts. */
    static void sanitize(Path res) throws IOException {
        // The stamp sits in the unpacked AAR directory, beside res/, so each AAR is patched once
        // until it is unpacked again.
        Path stamp = res.resolve("../.sanitized");
        if (Files.exists(stamp)) return;
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(res, "values*")) {
            for (Path d : ds) try (DirectoryStream<Path> x = Files.newDirectoryStream(d, "*.xml")) { x.forEach(files::add); }
        }
        // forward references (@id/x before android:id="@+id/x" in the same file): aapt v1 fails, aapt2 allows
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(res, "layout*")) {
            for (Path d : ds) try (DirectoryStream<Path> x = Files.newDirectoryStream(d, "*.xml")) {
                for (Path f : x) {
                    // Every "@id/ in a layout becomes "@+id/, which declares the id wherever it is
                    // first used.
                    String s = Files.readString(f), o = s.replace("\"@id/", "\"@+id/");
                    if (!s.equals(o)) { Files.writeString(f, o); System.out.println("AndroidResources: patched " + f); }
                }
            }
        }
        for (Path f : files) {
            String s = Files.readString(f), o = s;
            // <id name="x"/> (aapt2) -> <item type="id" name="x"/>
            s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // a format on a framework attr inside declare-styleable (aapt v1: "already been defined")
            s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            // Two patterns cover both attribute orders, format before name and name before format;
            // only names starting with "android:" lose the format.
            s = s.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
            if (!s.equals(o)) { Files.writeString(f, s); System.out.println("AndroidResources: patched " + f); }
        }
        Files.writeString(stamp, "");
    }

    /**
     * Builds a change key from sorted arguments, the contents of the AAR list files, and the path,
     * size and modification time of every regular file under res, assets and manifest. Keys are
     * sorted so argument order doesn't matter; files are sorted so walk order doesn't either. The
     * result is the hex String.hashCode of that text plus its length.
     */
    static String fingerprint() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String k : new TreeSet<>(a.keySet())) sb.append(k).append('=').append(a.get(k)).append('\n');
        for (String k : List.of("aarList", "testAarList")) if (a.containsKey(k) && Files.exists(Paths.get(a.get(k)))) sb.append(Files.readString(Paths.get(a.get(k))));
        for (String k : List.of("res", "assets", "manifest")) {
            Path p = Paths.get(a.getOrDefault(k, "-"));
            if (!Files.exists(p)) continue;
            try (var s = Files.walk(p)) {
                s.filter(Files::isRegularFile).sorted().forEach(f -> {
                    try { sb.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append('\n'); }
                    catch (IOException e) { throw new UncheckedIOException(e); }
                });
            }
        }
        // For example, a text of 900 characters gives "<hex hash>-900".
        return Integer.toHexString(sb.toString().hashCode()) + "-" + sb.length();
    }

    /**
     * Reads a file of paths joined by the platform path separator, as dependency:build-classpath
     * writes it. A null name or a missing file yields an empty list; blank pieces are dropped.
     */
    static List<Path> readList(String file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (file == null || !Files.exists(Paths.get(file))) return out;
        for (String s : Files.readString(Paths.get(file)).trim().split(File.pathSeparator)) {
            if (!s.isBlank()) out.add(Paths.get(s.trim()));
        }
        return out;
    }

    /**
     * Unpacks an AAR into work/NAME, NAME being the file name without ".aar". The ".unpacked"
     * stamp is written only after unzip returns, so an interrupted unpack is redone next time.
     */
    static Path unzipAar(Path aar, Path work) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = work.resolve(name);
        Path stamp = dir.resolve(".unpacked");
        if (Files.exists(stamp)) return dir;
        unzip(aar, dir, n -> true);
        Files.writeString(stamp, aar.toString());
        return dir;
    }

    static void extractClasses(Path aarDir, Path out) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) { ds.forEach(jars::add); }
        for (Path j : jars) unzip(j, out, n -> !n.startsWith("META-INF/"));
    }

    /** Support-library classes that a library jar was built against (SmartRefreshLayout 2.x), and their AndroidX names. */
    static final String[][] ANDROIDX = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/v4/view/NestedScrolling", "androidx/core/view/NestedScrolling"},
            {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
            {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    /** Rewrites the class names of ANDROIDX in a class file's constant pool (what Jetifier does for Gradle builds). */
    static byte[] toAndroidx(byte[] c) throws IOException {
        // ISO-8859-1 maps each byte to one char, so this searches the raw class bytes and returns
        // them unchanged when no support-library name occurs.
        if (!new String(c, java.nio.charset.StandardCharsets.ISO_8859_1).contains("android/support/")) return c;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        // Copies the magic number, then minor and major version, before the constant-pool count.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices run from 1 to count-1, and each case copies exactly that entry's size so
        // the stream stays aligned.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // Only this Utf8 entry type is rewritten; writeUTF writes the new length, and
                    // other entries refer to it by index, so a longer name is fine.
                    String s = in.readUTF();
                    for (String[] m : ANDROIDX) s = s.replace(m[0], m[1]);
                    out.writeUTF(s);
                    break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // Long and double constants take two pool slots, so the index skips one.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // Everything after the pool is copied byte for byte.
        in.transferTo(out);
        out.flush();
        return buf.toByteArray();
    }

    /**
     * Decides by entry name whether unzip writes that entry.
     */
    interface Filter { boolean ok(String name); }

    /**
     * Writes each accepted file entry under dest; directories come from parent creation. Every
     * .class entry passes through toAndroidx on the way.
     */
    static void unzip(Path zip, Path dest, Filter f) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                if (e.isDirectory() || !f.ok(e.getName())) continue;
                Path t = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dest, such as "../x", is skipped.
                if (!t.startsWith(dest.normalize())) continue;
                Files.createDirectories(t.getParent());
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = toAndroidx(data);
                Files.write(t, data);
            }
        }
    }
}
