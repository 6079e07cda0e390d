#!/bin/bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin unpacked every AAR
# to target/aar/<g>/<a>/<v>/. Does, with Debian's aapt (v1) against API 29 framework-res:
#  1. classes.jar (+ libs/*.jar) of every AAR -> target/classes   (so javac/kotlinc/surefire see them)
#  2. copies AAR res/ to target/res/<n>/, dropping android: attrs the API 29 framework does not know
#  3. aapt package: app res + all AAR res -> target/app-res.apk, app R.java, R.txt
#  4. library R classes from each AAR's R.txt with the ids of the merged table (build/gen-r.py)
#  5. target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p $T/classes $T/res $T/generated-sources/r $T/test-classes/com/android/tools

# unzip each copied AAR once to target/aar/<g>/<a>/<v>/
while read -r f; do
  d=$T/aar/${f#$T/aar-files/}; d=${d%/*}
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"; rm -rf "$d/jni" "$d/lint.jar"; touch "$d/.done"
done < <(find $T/aar-files -name '*.aar')
# AAR dirs in a stable order (alphabetical by group/artifact); app res always wins over them
mapfile -t AARS < <(find $T/aar -name AndroidManifest.xml -printf '%h\n' | sort)

# 1. classes
if [ ! -f $T/.aar-classes.stamp ] || [ -n "$(find $T/aar -name classes.jar -newer $T/.aar-classes.stamp | head -1)" ]; then
  for d in "${AARS[@]}"; do
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d $T/classes; fi
    done
  done
  rm -rf $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA
  touch $T/.aar-classes.stamp
fi

# 2. resources, filtered
aapt d --values resources $FW 2>/dev/null | grep -oE 'spec resource 0x0101[0-9a-f]{4} android:attr/[A-Za-z_0-9]+' \
  | sed 's#.*android:attr/##' | sort -u > $T/android-attrs.txt
rm -rf $T/res; mkdir -p $T/res
# app res: aapt v1 has no 'navigation' resource type -> nav graphs go to xml/ (@navigation/x -> @xml/x)
cp -r src/main/res $T/res/000
if [ -d $T/res/000/navigation ]; then
  mkdir -p $T/res/000/xml; mv $T/res/000/navigation/* $T/res/000/xml/; rmdir $T/res/000/navigation
  grep -rl '@navigation/' $T/res/000 | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
RES_ARGS=(); PKGS=(); RTXT=()
i=0
for d in "${AARS[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    i=$((i+1)); n=$(printf '%03d' $i)
    cp -r "$d/res" $T/res/$n
    RES_ARGS+=(-S $T/res/$n)
  fi
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then PKGS+=("$pkg"); RTXT+=("$pkg=$d/R.txt"); fi
done
python3 build/filter-res.py $T/android-attrs.txt $T/res/000 $(printf '%s\n' "${RES_ARGS[@]}" | grep -v '^-S$')

# 3. aapt: app res first (wins), then libraries as overlays
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FW \
  -S $T/res/000 "${RES_ARGS[@]}" \
  -J $T/generated-sources/r --output-text-symbols $T \
  -F $T/app-res.apk

# the other R packages the code imports get the app's R under their own name (aapt v1 would write them all to one file)
APP_R=$T/generated-sources/r/R.java   # Debian aapt writes it at the top of -J
for pkg in app core maps network.config resources com.alsavel.auth com.selvetor.android.fawryplugin; do
  mkdir -p $T/generated-sources/r/${pkg//.//}
  sed "s/^package $APP_PKG;/package $pkg;/" $APP_R > $T/generated-sources/r/${pkg//.//}/R.java
done

# 4. library R classes (only their own symbols, ids from the merged table)
python3 build/gen-r.py $T/R.txt $T/generated-sources/r "${RTXT[@]}"

# 5. Robolectric's build-system API
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app-res.apk
android_custom_package=$APP_PKG
EOF
echo "android-res: ${#AARS[@]} AARs, ${#RES_ARGS[@]} res args, ${#PKGS[@]} library R classes"
