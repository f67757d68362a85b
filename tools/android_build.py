#!/usr/bin/env python3
"""Android part of the Maven build (called by maven-antrun-plugin in generate-sources).

Usage: android_build.py <target dir> <java home>; <target>/aars.txt lists the AAR files Maven resolved.
1. Unpacks each AAR under <target>/aar/, puts its classes.jar (and libs/*.jar) into <target>/classes.
2. Copies each AAR's res/ with the few aapt2-only constructs aapt v1 rejects rewritten.
3. Pins every resource to the number the R.java files in the sources give it (a generated public.xml) and
   links src/main/res with the AARs' res by Debian's aapt into <target>/resources.ap_, writing the library
   R classes into <target>/generated-sources/aapt (the R classes already in the sources are dropped).
4. Writes Robolectric's com/android/tools/test_config.properties into <target>/test-classes.
5. Builds the JNI libraries of src/main/cpp with gcc into <target>/native.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src/main/res")
# R classes kept in the sources, with the numbers every resource must keep.
SOURCE_R = ["src/main/java/com/telvobex/slide_rail/R.java", "src/main/java/androidx/cardview/R.java"]
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
              "bool": "bool", "integer": "integer", "array": "array", "string-array": "array",
              "integer-array": "array", "plurals": "plurals", "fraction": "fraction", "drawable": "drawable"}


def unpack_aars(target):
    aars = [l.strip() for l in open(os.path.join(target, "aars.txt")) if l.strip().endswith(".aar")]
    classes = os.path.join(target, "classes")
    os.makedirs(classes, exist_ok=True)
    unpacked = []
    for aar in sorted(aars):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(target, "aar", name)
        if not os.path.isdir(dest):
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
        for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
        unpacked.append(dest)
    return unpacked


def rewrite_values(text):
    # <id name="x"/> is aapt2's; aapt v1 wants <item type="id" name="x"/>.
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    # No format= on android: attrs inside a declare-styleable, and no attr twice in one styleable.
    def styleable(m):
        seen, out = set(), []
        for part in re.split(r"(?=<attr\b)", m.group(0)):
            tag = re.match(r"<attr\b[^>]*>", part)
            if tag:
                name = re.search(r"\sname=\"([^\"]+)\"", tag.group(0)).group(1)
                if name in seen:
                    part = re.sub(r"^<attr\b[^>]*?/>|^<attr\b.*?</attr>", "", part, flags=re.S)
                elif name.startswith("android:"):
                    part = re.sub(r"\sformat=\"[^\"]*\"", "", tag.group(0), count=1) + part[tag.end():]
                seen.add(name)
            out.append(part)
        return "".join(out)
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", styleable, text, flags=re.S)


def copy_res(aar_dir, target):
    src = os.path.join(aar_dir, "res")
    if not os.path.isdir(src):
        return None
    dest = os.path.join(target, "aar-res", os.path.basename(aar_dir))
    if os.path.isdir(dest):
        return dest
    for dirpath, _, files in os.walk(src):
        rel = os.path.relpath(dirpath, src)
        os.makedirs(os.path.join(dest, rel), exist_ok=True)
        for f in files:
            s, d = os.path.join(dirpath, f), os.path.join(dest, rel, f)
            if f.endswith(".xml") and rel.startswith("values"):
                open(d, "w", encoding="utf-8").write(rewrite_values(open(s, encoding="utf-8").read()))
            elif f.endswith(".xml") and rel.startswith("layout"):
                # aapt v1 resolves @id/x in order: declare each as @+id/x.
                t = open(s, encoding="utf-8").read()
                open(d, "w", encoding="utf-8").write(re.sub(r"\"@id/", "\"@+id/", t))
            else:
                shutil.copyfile(s, d)
    return dest


def manifest_package(aar_dir):
    root = ET.parse(os.path.join(aar_dir, "AndroidManifest.xml")).getroot()
    return root.get("package")


def resource_names(res_dirs):
    """(type, name with dots as underscores) -> real name, for every resource in res_dirs."""
    names = {}
    def add(t, n):
        names.setdefault((t, n.replace(".", "_").replace(":", "_")), n)
    for res in res_dirs:
        for d in sorted(os.listdir(res)):
            full = os.path.join(res, d)
            kind = d.split("-")[0]
            for f in sorted(os.listdir(full)):
                path = os.path.join(full, f)
                if kind == "values":
                    try:
                        root = ET.parse(path).getroot()
                    except ET.ParseError:
                        continue
                    for el in root:
                        n = el.get("name")
                        if n is None:
                            continue
                        if el.tag == "item":
                            add(el.get("type"), n)
                        elif el.tag == "declare-styleable":
                            for a in el.findall("attr"):
                                if not a.get("name").startswith("android:"):
                                    add("attr", a.get("name"))
                        elif el.tag in VALUE_TAGS:
                            add(VALUE_TAGS[el.tag], n)
                        for sub in el.iter():
                            if sub.tag in ("enum", "flag") and sub.get("name"):
                                add("id", sub.get("name"))
                            for v in sub.attrib.values():
                                if v.startswith("@+id/"):
                                    add("id", v[5:])
                else:
                    add(kind, f.split(".")[0])
                    if f.endswith(".xml"):
                        for m in re.finditer(r"\"@\+id/([A-Za-z0-9_.]+)\"", open(path, encoding="utf-8").read()):
                            add("id", m.group(1))
    return names


def source_ids():
    """(type, field) -> id from the R classes in the sources."""
    ids = {}
    for rel in SOURCE_R:
        cls = None
        for line in open(os.path.join(ROOT, rel), encoding="utf-8"):
            m = re.search(r"public static final class (\w+)", line)
            if m:
                cls = m.group(1)
                continue
            m = re.search(r"public static final int (\w+) = (\d+);", line)
            if m and cls != "styleable":
                ids[(cls, m.group(1))] = int(m.group(2))
    return ids


def write_public(target, names):
    ids = source_ids()
    entries, used_types = [], {}
    missing = []
    for (t, field), rid in sorted(ids.items(), key=lambda e: e[1]):
        real = names.get((t, field))
        if real is None:
            missing.append(f"{t}/{field}")
            continue
        entries.append((t, real, rid))
        used_types[t] = (rid >> 16) & 0xFF
    # aapt v1 wants attr first: the types R.java does not cover go to free type ids above attr's.
    free = [i for i in range(used_types.get("attr", 1) + 1, 0x40) if i not in used_types.values()]
    anchors = {}
    for (t, n) in sorted(names):
        if t not in used_types and t not in anchors:
            anchors[t] = (names[(t, n)], free.pop(0))
    pinned = os.path.join(target, "res-pinned", "values")
    os.makedirs(pinned, exist_ok=True)
    with open(os.path.join(pinned, "public.xml"), "w", encoding="utf-8") as out:
        out.write("<resources>\n")
        for t, n, rid in entries:
            out.write(f'  <public type="{t}" name="{n}" id="0x{rid:08x}"/>\n')
        for t, (n, tid) in sorted(anchors.items()):
            out.write(f'  <public type="{t}" name="{n}" id="0x7f{tid:02x}0000"/>\n')
        out.write("</resources>\n")
    # aapt v1 needs each pinned id declared.
    ids_xml = os.path.join(pinned, "ids.xml")
    with open(ids_xml, "w", encoding="utf-8") as out:
        out.write("<resources>\n")
        for t, n, _ in entries:
            if t == "id":
                out.write(f'  <item type="id" name="{n}"/>\n')
        out.write("</resources>\n")
    if missing:
        with open(os.path.join(target, "resources-not-written.txt"), "w") as out:
            out.write("\n".join(missing) + "\n")
    return os.path.dirname(pinned)


def link(target, res_dirs, packages):
    gen = os.path.join(target, "generated-sources", "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST,
           "-I", FRAMEWORK, "-F", os.path.join(target, "resources.ap_"), "-J", gen, "-m", "--non-constant-id",
           "--extra-packages", ":".join(sorted(set(packages)))]
    for r in res_dirs:
        cmd += ["-S", r]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")
    for rel in SOURCE_R:
        p = os.path.join(gen, os.path.relpath(os.path.join(ROOT, rel), os.path.join(ROOT, "src/main/java")))
        if os.path.exists(p):
            os.remove(p)


def test_config(target):
    d = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as out:
        out.write(f"android_merged_manifest={MANIFEST}\n")
        out.write(f"android_resource_apk={os.path.join(target, 'resources.ap_')}\n")
        out.write("android_custom_package=com.telvobex.slide_rail\n")


def natives(target, java_home):
    cpp = os.path.join(ROOT, "src/main/cpp")
    out = os.path.join(target, "native")
    os.makedirs(out, exist_ok=True)
    if not os.path.isdir(cpp):
        return
    common = sorted(glob.glob(os.path.join(cpp, "common", "*.c")))
    for lib in sorted(os.listdir(cpp)):
        srcs = sorted(glob.glob(os.path.join(cpp, lib, "*.c")))
        if lib == "common" or not srcs:
            continue
        cmd = ["gcc", "-shared", "-fPIC", "-O2", "-Wall", f"-I{java_home}/include",
               f"-I{java_home}/include/linux", f"-I{cpp}/common"] + common + srcs + \
              ["-o", os.path.join(out, f"lib{lib}.so")]
        subprocess.run(cmd, check=True)


def main():
    target, java_home = sys.argv[1], sys.argv[2]
    aars = unpack_aars(target)
    lib_res = [d for d in (copy_res(a, target) for a in aars) if d]
    res_dirs = [APP_RES] + lib_res
    pinned = write_public(target, resource_names(res_dirs))
    link(target, [pinned] + res_dirs, [manifest_package(a) for a in aars])
    test_config(target)
    natives(target, java_home)


if __name__ == "__main__":
    main()
