#!/usr/bin/env bash
# Maven puts no .aar on a classpath: unpack each library aar (copied to target/aars by
# maven-dependency-plugin) into target/classes, build the bundled database from its SQL, and let
# Debian's aapt make R (the app's and every library's) and the resource apk Robolectric loads.
set -eu
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/assets $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/assets $t/generated-sources/r
res=() pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $t/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 rejects some library resources as shipped
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
    grep -rl 'name="android:' "$d/res/values" | xargs -r sed -i -E 's/(<attr) format="[^"]*" (name="android:)/\1 \2/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g'
    find "$d/res" -name '*.xml' -not -path '*/values*' | xargs -r sed -i 's/"@id\//"@+id\//g'
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# material first, then appcompat: the leftmost -S wins
order=()
for r in "${res[@]}"; do case "$r" in */material/res) order=(-S "$r" "${order[@]}");; -S) ;; *) order+=(-S "$r");; esac; done
cp -r src/main/assets/. $t/assets/ 2>/dev/null || true
rm -f $t/assets/ielts_words.db
sqlite3 $t/assets/ielts_words.db < src/main/sql/ielts_words.sql
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${order[@]}" -A $t/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/app-resources.apk
