#!/usr/bin/env bash
# Writes the placeholder art (tools/placeholders.txt) to target/art. Unpacks the AARs that Maven copied to target/aar (classes into target/classes, or target/test-aar-classes
# for the test AARs) and runs aapt over the app's res/ and every AAR's res/: it writes R.java for the app
# and for each library package to target/generated-sources/r and the binary resources to target/app.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-aar-classes $T/generated-sources/r
res_args=(); packages=()
unpack() { # $1 = dir with .aar files, $2 = where the classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$1/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
      for j in "$dir"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2"; done
    fi
    if [ "$2" = "$T/classes" ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-aar-classes
extra=$(IFS=:; echo "${packages[*]}")
java tools/Placeholders.java tools/placeholders.txt $T/art
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$extra" \
  -M AndroidManifest.xml -S res -S $T/art "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app.ap_
