#!/bin/bash
# Makes the support library's AARs usable in this Maven build and packs the resources with aapt:
# each AAR's classes go into target/classes, its res into aapt's -S list (its package among the extra R packages);
# com.bigun.aesdk.R goes to target/generated-sources/r, the resource package to target/resources.ap_ (Robolectric).
set -e
target=$1; framework=$2; base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r"
res=(-S "$base/src/main/res"); packages=()
for f in "$target"/deps/main/* "$target"/deps/test/*.aar; do
  [ -f "$f" ] || continue
  name=$(basename "$f"); name=${name%.*}; name=${name%%-[0-9]*}
  case "$f" in
    *.jar) unzip -qo "$f" -x 'META-INF/*' -d "$target/classes" ;;
    *.aar)
      rm -rf "$target/aar/$name"; unzip -qo "$f" -d "$target/aar/$name"
      case "$f" in */deps/main/*)
        [ -f "$target/aar/$name/classes.jar" ] && unzip -qo "$target/aar/$name/classes.jar" -x 'META-INF/*' -d "$target/classes"
        if [ -d "$target/aar/$name/res" ]; then
          res+=(-S "$target/aar/$name/res")
          packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/aar/$name/AndroidManifest.xml" | head -1)")
        fi ;;
      esac ;;
  esac
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -I "$framework" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} -J "$target/generated-sources/r" -F "$target/resources.ap_"
