#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes into target/classes,
# and runs Debian's aapt over the app's and the libraries' resources: R.java for every package, and
# target/resources.ap_ for Robolectric. aapt links against the API 29 framework, so attributes and
# folders newer than it are left out of the unpacked copies.
set -e
mkdir -p target/classes target/generated-sources/r
for a in target/aar/*.aar; do
  d="${a%.aar}"; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d target/classes; fi; done
  if [ -d "$d/res" ]; then
    rm -rf "$d"/res/*-v3[1-9] "$d"/res/*-v3[1-9]-* "$d"/res/*-v3[1-9].* 
    grep -rlE "lStar|<id name" "$d/res" 2>/dev/null | xargs -r sed -i -e 's/ android:lStar="[^"]*"//g' -e '/<item name="android:lStar"/d' -e 's/<attr name="android:lStar"\/>//g' -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g'
    # old aapt wants no format on android: attributes in a styleable, and @+id where a layout names an id before its view
    sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$d"/res/values/values.xml 2>/dev/null || true
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $(for d in target/aar/*/res; do [ -d "$d" ] && echo "-S $d"; done) \
  --extra-packages $(for m in target/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m"; done | sort -u | paste -sd: -) \
  -J target/generated-sources/r \
  -F target/resources.ap_
# android:lStar (API 31) is not in the API 29 framework: core's colour lists read the app's lStar attribute in its place
find target/generated-sources/r -name R.java -exec sed -i 's/\(int ColorStateListItem_lStar *= *\([0-9]*\);\)/\1 public static final int ColorStateListItem_android_lStar=\2;/' {} +
