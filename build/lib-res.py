#!/usr/bin/env python3
"""Build step: aapt (1) cannot compile the resources of AndroidX AARs, yet their classes read their own R
classes at run time (view tags, styleables). This writes the AARs' value resources that aapt can take
(ids, attrs, styleables, plain values, anim/animator files) into one resource folder, and the list of the
AARs' packages, so that aapt makes an R class for each of them.
Usage: lib-res.py OUT_DIR FRAMEWORK_RES_APK AAR..."""
import os, re, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

out, framework, aars = sys.argv[1], sys.argv[2], sys.argv[3:]
dump = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
framework_attrs = set(re.findall(r"android:attr/(\w+)", dump))
values = os.path.join(out, "res", "values")
os.makedirs(values, exist_ok=True)
packages, attrs, styleables, items, seen, layouts, styles = [], {}, {}, [], set(), [], []
SIMPLE = ("dimen", "integer", "bool", "color", "string")

def plain(text):
    return text is not None and not text.strip().startswith(("@", "?")) and "%" not in text

app_res = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "res")
app_drawables = {f.split(".")[0] for d in os.listdir(app_res) if d.split("-")[0] == "drawable" for f in os.listdir(os.path.join(app_res, d))}
png_dirs, empty_drawables = {}, set()

for aar in sorted(aars):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        if "AndroidManifest.xml" in names:
            m = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml"))
            if m and m.group(1).decode() not in packages:
                packages.append(m.group(1).decode())
        for name in names:
            parts = name.split("/")
            if len(parts) == 3 and parts[0] == "res" and parts[1] in ("anim", "animator", "interpolator") and parts[2]:
                path = os.path.join(out, *parts)
                if not os.path.exists(path):
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, "wb") as f:
                        f.write(z.read(name))
        # Drawables: PNGs and XML reading only platform values (aapt compiles them) are copied; the others (XML
        # that reads the library's own values) stand as empty drawables, so that the library's R.drawable ids exist
        # for its classes.
        for name in names:
            parts = name.split("/")
            if len(parts) == 3 and parts[0] == "res" and parts[1].split("-")[0] == "drawable" and parts[2]:
                base = parts[2].split(".")[0]
                if base in app_drawables:
                    continue
                data = z.read(name)
                # XML that reads nothing but the platform's values compiles as it is.
                own = parts[2].endswith(".xml") and not re.search(rb'="[@?](?!android:)', data)
                if parts[2].endswith(".png") or own:
                    png_dirs.setdefault(base, set()).add(parts[1])
                    path = os.path.join(out, *parts)
                    if not os.path.exists(path):
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with open(path, "wb") as f:
                            f.write(data)
                else:
                    empty_drawables.add(base)
            if len(parts) == 3 and parts[0] == "res" and parts[1] == "layout" and parts[2].endswith(".xml"):
                layouts.append((parts[2], z.read(name)))
        if "res/values/values.xml" not in names:
            continue
        root = ET.fromstring(z.read("res/values/values.xml"))
        for el in root:
            kind, name = el.tag, el.get("name")
            if (kind == "item" and el.get("type") == "id") or kind == "id":
                if ("id", name) not in seen:
                    seen.add(("id", name)); items.append('<item type="id" name="%s"/>' % name)
            elif kind == "attr" and name not in attrs:
                attrs[name] = ET.tostring(el, encoding="unicode").strip()
            elif kind == "declare-styleable":
                entries = styleables.setdefault(name, {})
                for a in (c for c in el if c.tag == "attr"):
                    an = a.get("name")
                    if not an.startswith("android:") and an not in attrs and (a.get("format") or len(a)):
                        attrs[an] = ET.tostring(a, encoding="unicode").strip()
                    if not an.startswith("android:") or an[8:] in framework_attrs:
                        entries.setdefault(an, None)
            elif kind == "style":
                styles.append(el)
            elif kind in SIMPLE and plain(el.text) and (kind, name) not in seen:
                seen.add((kind, name))
                text = el.text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "\\'")
                items.append('<%s name="%s">%s</%s>' % (kind, name, text, kind))

# The AARs' layouts and styles whose references all resolve here (ids, framework resources, the values and
# drawables above, one another): their classes inflate them by R.layout field (ExoPlayer's PlayerView its
# exo_player_view, AppCompat's dialogs their window and alert layouts).
seen |= {("drawable", d) for d in set(png_dirs) | empty_drawables | app_drawables}
framework_styles = set(re.findall(r"android:style/([\w.]+)", dump))
def resolves(plus, kind, ref):
    return plus or (kind, ref) in seen or (kind == "attr" and ref in attrs)
def value_resolves(text):
    # a literal, @null or a framework reference resolves; @type/name and ?name only when they stand here
    m = re.fullmatch(r"[@?](?:(\w+)/)?([\w.]+)", (text or "").strip())
    return not m or m.group(0) == "@null" or resolves("", m.group(1) or "attr", m.group(2))
# each layout's references, read once (its text without comments and framework references)
layout_refs = [(lname, data, data.decode(), re.findall(r"[@?](\+?)(\w+)/([\w.]+)", re.sub(
    r"<!--.*?-->|<\?.*?\?>|@android:\w+/\w+|\?android:\w+(/\w+)?", "", data.decode(), flags=re.S))) for lname, data in layouts]
compiled_styles = []
changed = True
while changed:
    changed = False
    for lname, data, text, refs in layout_refs:
        if ("layout", lname[:-4]) not in seen and all(
                resolves(plus, kind, ref) or (kind == "id" and "@+id/" + ref in text) for plus, kind, ref in refs):
            seen.add(("layout", lname[:-4]))
            changed = True
            os.makedirs(os.path.join(out, "res", "layout"), exist_ok=True)
            with open(os.path.join(out, "res", "layout", lname), "wb") as f:
                f.write(data)
    for el in styles:
        name, parent = el.get("name"), el.get("parent")
        if parent is None and "." in name:
            parent = name.rsplit(".", 1)[0]
        parent = (parent or "").replace("@style/", "").replace("@android:style/", "android:")
        values_ok = all(value_resolves(i.text) for i in el)
        names_ok = all(i.get("name") in attrs or (i.get("name").startswith("android:") and i.get("name")[8:] in framework_attrs) for i in el)
        parent_ok = not parent or ("style", parent) in seen or (parent.startswith("android:") and parent[8:] in framework_styles)
        if ("style", name) not in seen and values_ok and names_ok and parent_ok:
            seen.add(("style", name))
            compiled_styles.append(ET.tostring(el, encoding="unicode").strip())
            changed = True

with open(os.path.join(values, "lib_values.xml"), "w") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources xmlns:tools="http://schemas.android.com/tools">\n')
    for a in attrs.values():
        f.write("  %s\n" % re.sub(r"\s*\n\s*", " ", a))
    for s, entries in styleables.items():
        f.write('  <declare-styleable name="%s">%s</declare-styleable>\n' % (s, "".join('<attr name="%s"/>' % e for e in entries)))
    for i in items:
        f.write("  %s\n" % i)
    for st in compiled_styles:
        f.write("  %s\n" % re.sub(r"\s*\n\s*", " ", st))
    for d in sorted(empty_drawables):
        if "drawable" not in png_dirs.get(d, ()):
            f.write('  <drawable name="%s">#00000000</drawable>\n' % d)
    f.write("</resources>\n")
with open(os.path.join(out, "packages.txt"), "w") as f:
    f.write(":".join(packages))
