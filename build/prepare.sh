#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, gathers the sources that compile
# (src/main/java less excluded-sources.txt, and stubs/), builds the native library stand-ins (stubs/native) with the
# JDK's JNI headers and has aapt make R and the resource APK.
set -euo pipefail
target=$1
jdk=$2
top=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
app_package=com.elvoro.Laview
# the packages the code takes R from, besides the app's own
r_packages=com.hikvision.hikconnect:com.elvoro.iVMS:com.hikvision.hikconnect.reactnative:unnamed

mkdir -p "$target/classes" "$target/test-libs" "$target/aar"
res_dirs=()
for aar in "$target"/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # androidx.test (monitor, espresso-idling-resource) is for the tests alone; names carry the group id, since two
    # artifacts of one name and version (android.arch core and lifecycle runtime 1.1.1) would overwrite each other
    case "$name" in *monitor-*|*espresso-*) out="$target/test-libs" ;; *) out="$target/classes" ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    r_packages="$r_packages:$pkg"
  fi
done

# sources: the first commit's less the list, and the stand-ins
src="$target/app-sources"
rm -rf "$src"; mkdir -p "$src"
(cd "$top/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$target/all-sources.txt"
grep -v -e '^\s*#' -e '^\s*$' "$top/excluded-sources.txt" | sort -u > "$target/excluded.txt" || true
comm -23 "$target/all-sources.txt" "$target/excluded.txt" > "$target/included.txt"
tar -C "$top/src/main/java" -cf - -T "$target/included.txt" | tar -C "$src" -xf -
# stubs/native holds the native library stand-ins, built below; stubs/server and stubs/panelcloud, the cloud server and
# panel cloud stand-ins, run beside the app (test source roots): none of them is app sources
[ -d "$top/stubs" ] && (cd "$top/stubs" && find . -mindepth 1 -maxdepth 1 ! -name native ! -name server ! -name panelcloud -exec cp -r {} "$src/" \;)

# the native libraries that the app's JNI classes load: each stubs/native/X.c becomes target/native/libX.so, built
# on this machine each time (the tests' java.library.path names the folder)
rm -rf "$target/native"; mkdir -p "$target/native"
for c in "$top"/stubs/native/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$target/native/lib$(basename "$c" .c).so" "$c" -lpthread
done

assets=(); [ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
# R for the app and every package that the code and the AARs take R from, and the resource APK for Robolectric
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_dirs[@]}" \
  "${assets[@]}" \
  -I "$fw" --extra-packages "$r_packages" --custom-package "$app_package" \
  -J "$src" -F "$target/resources.ap_"

# the panel cloud stand-in's key and certificate for localhost, made by the JDK's keytool, and a trust store of the JDK's
# certificates with it: the tests' JVM takes it from its start (the panel client trusts what the machine trusts)
pc="$target/panelcloud"; rm -rf "$pc"; mkdir -p "$pc"
"$jdk/bin/keytool" -genkeypair -alias panelcloud -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore "$pc/server.p12" -storepass panelcloud -keypass panelcloud
"$jdk/bin/keytool" -exportcert -alias panelcloud -keystore "$pc/server.p12" -storepass panelcloud -file "$pc/panelcloud.cer"
"$jdk/bin/keytool" -importkeystore -noprompt -srckeystore "$jdk/lib/security/cacerts" -srcstorepass changeit \
  -destkeystore "$pc/trust.p12" -deststoretype PKCS12 -deststorepass changeit > /dev/null
"$jdk/bin/keytool" -importcert -noprompt -alias panelcloud -file "$pc/panelcloud.cer" -keystore "$pc/trust.p12" -storepass changeit
