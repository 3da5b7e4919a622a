#!/bin/bash
# Run by Maven in generate-sources: builds the bundled database from SQL text, R and the compiled
# resources with Debian's aapt, the native LZSS library, and the Robolectric test configuration.
set -e
base=$(cd "$1" && pwd)
target=$base/target
mkdir -p "$target/generated-res/raw" "$target/generated-sources/r" "$target/native" \
         "$target/classes/com/android/tools"

# raw/hotel_buddy: the schema and rows of src/main/db, city_local filled from raw/local.csv.
db=$target/generated-res/raw/hotel_buddy.db
rm -f "$db"
{
    cat "$base/src/main/db/hotel_buddy.sql"
    awk -F, -v q="'" '!/^#/ && NF >= 3 { gsub(q, q q); printf "INSERT INTO city_local VALUES(%d,%s,%s,%s,%s);\n",
        ++n, q $1 q, q $2 q, q $3 q, (NF > 3 ? q $4 q : "NULL") }' "$base/src/main/res/raw/local.csv"
} | sqlite3 "$db"

aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" -S "$target/generated-res" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.taldavel.hotelbuddy
EOT

# androidx.test monitor: Maven ships it as an AAR; Robolectric needs its classes.
aar=$HOME/.m2/repository/androidx/test/monitor/1.8.0/monitor-1.8.0.aar
if [ ! -f "$target/monitor-classes.jar" ]; then
    (cd "$target" && unzip -o -q "$aar" classes.jar && mv classes.jar monitor-classes.jar)
fi

jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$target/native/liblzss.so" "$base/src/main/jni/lzss.c"
