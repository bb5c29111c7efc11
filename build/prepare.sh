#!/usr/bin/env bash
# Prepares what Maven cannot: fetches the AARs listed in aars.txt, merges their classes into
# target/android-libs.jar (target/test-libs.jar for androidx.test), and runs aapt over the app's
# resources and theirs, writing the R classes and target/app.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
A=$T/aars
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $A
if [ ! -f $T/android-libs.jar ] || [ build/aars.txt -nt $T/android-libs.jar ]; then
  rm -rf $A/* $T/libclasses $T/testclasses
  deps=""
  while read -r g a v; do
    deps="$deps<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < <(tr ':' ' ' < build/aars.txt)
  echo "<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>aars</artifactId><version>1</version><dependencies>$deps</dependencies></project>" > $T/aars-pom.xml
  mvn -q -B -f $T/aars-pom.xml dependency:copy-dependencies -DoutputDirectory="$PWD/$A" -Dmdep.useRepositoryLayout=false
  for f in $A/*.aar; do
    d=${f%.aar}; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    case "$(basename "$d")" in monitor-*) out=$T/testclasses ;; *) out=$T/libclasses ;; esac
    mkdir -p $out
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out; done; rm -rf $out/META-INF
  done
  (cd $T/libclasses && jar cf ../android-libs.jar .)
  (cd $T/testclasses && jar cf ../test-libs.jar .)
fi
# Resources: the app's first, then each AAR's; R for the app and every library package.
res=(-S src/main/res) pkgs=()
for d in $A/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res") \
    && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
OUT=$T
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r" "$OUT/generated-test-resources/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I $FRAMEWORK -J "$OUT/generated-sources/r" -F "$OUT/app.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$OUT/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$OUT/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.tormevex.cbtnurses
PROPS
