#!/bin/sh
# Android steps of the Maven build (run by exec-maven-plugin in generate-sources):
# 1. the classes.jar of each AAR that copy-dependencies put in target/aars goes into target/classes,
#    which is on the compile and the test class path;
# 2. target/res is src/main/res plus values/public.xml, written from R.java, so that every resource
#    keeps the id that R.java gives it;
# 3. Debian's aapt packs the manifest, target/res and the assets into target/resources.ap_, the
#    resource apk that Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -e
target=target
mkdir -p "$target/classes" "$target/aar-classes"

for aar in $(find "$target/aars" -name '*.aar'); do
    dir="$target/aar-classes/$(basename "$(dirname "$aar")")-$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$OLDPWD/$aar" classes.jar)
    (cd "$target/classes" && jar xf "$OLDPWD/$dir/classes.jar")
done
rm -rf "$target/classes/META-INF"

rm -rf "$target/res"
cp -r src/main/res "$target/res"
# type/name of each resource that res/ holds: files by folder, values by tag (<item type="id">: id)
{
    for f in src/main/res/*/*; do
        case "$f" in */values*) ;; *) d=${f%/*}; n=${f##*/}; echo "${d##*/}/${n%%.*}" | sed 's/-[^/]*\//\//' ;; esac
    done
    sed -n 's/.*<item type="id" name="\([^"]*\)".*/id\/\1/p
            s/.*<\(string\|color\|style\|attr\|dimen\) name="\([^"]*\)".*/\1\/\2/p' src/main/res/values*/*.xml
} > "$target/res-names.txt"
awk 'FNR == NR { held[$0] = 1; next }
     FNR == 1 { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
     /static final class/ { type = $5 }
     /static final int [A-Za-z_0-9]+ *=/ {
         split($0, kv, "="); split(kv[1], left, " "); name = left[5]; id = kv[2]; gsub(/[ ;]/, "", id)
         if ((type "/" name) in held) printf "    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, id
     }
     END { print "</resources>" }' "$target/res-names.txt" src/main/java/com/telrelor/shadowquiz/R.java \
    > "$target/res/values/public.xml"

aapt package -f -M src/main/AndroidManifest.xml -S "$target/res" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
