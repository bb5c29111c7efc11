#!/usr/bin/env bash
# Team helper (temporary): aapt + javac of the whole tree into a temp dir; safe to run concurrently.
cd /work/main
W=$(mktemp -d /tmp/check.XXXX)
res=(-S src/main/res) pkgs=()
for d in target/aars/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res") \
    && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p $W/r $W/classes
echo "== aapt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $W/r -F $W/app.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" 2>&1 | head -60
echo "== javac"
find src/main/java stubs/java $W/r -name '*.java' 2>/dev/null > $W/files
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -d $W/classes -cp "$(cat target/cp.txt)" @$W/files 2>&1 | grep -E "error:|^[0-9]+ error" > $W/errors
wc -l < $W/errors | sed 's/^/error lines: /'
cat $W/errors | head -${MAXERR:-300}
rm -rf $W
