#!/usr/bin/env bash
# Builds the app and runs its tests on a clean checkout: bash tools/build.sh [maven goals and flags]
# (default: test). It installs Debian's aapt and framework resources when absent, makes the classes
# of every AAR reachable to Maven as a jar beside it in the local repository, compiles the app's
# resources with the AARs' into R classes and a resource package, then runs Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
repo="${MAVEN_REPO:-$HOME/.m2/repository}"
mkdir -p target/aars src/main/assets

# Maven finds no jar for an AAR: fetch each missing one as an aar and write its classes.jar beside it.
for round in 1 2 3; do
  missing=$(mvn -B -q dependency:resolve 2>&1 | grep -o 'could not be resolved: .*' || true)
  list=$(grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:jar:[A-Za-z0-9_.-]+' <<<"$missing" | sort -u || true)
  [ -z "$list" ] && break
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
    for gav in $list; do IFS=: read -r g a _ v <<<"$gav"
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done; echo '</dependencies></project>'; } > target/aars/pom.xml
  mvn -B -q -f target/aars/pom.xml dependency:resolve
  for gav in $list; do IFS=: read -r g a _ v <<<"$gav"
    dir="$repo/${g//.//}/$a/$v"
    unzip -p "$dir/$a-$v.aar" classes.jar > "$dir/$a-$v.jar"
    rm -f "$dir/$a-$v.jar.lastUpdated"
  done
done

# The AARs with resources: their res/ goes into aapt, and their packages get R classes.
res=(-S src/main/res) pkgs=()
for jar in $(mvn -B -o -q dependency:build-classpath -Dmdep.outputFile=/dev/stdout -Dmdep.includeScope=compile | tr ':' ' '); do
  aar="${jar%.jar}.aar"; [ -f "$aar" ] || continue
  out="target/aars/$(basename "${jar%.jar}")"
  if [ ! -d "$out" ]; then mkdir -p "$out"; unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$out" 2>/dev/null || true; fi
  [ -d "$out/res" ] || continue
  res+=(-S "$out/res")
  pkg=$(grep -oE 'package="[^"]+"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # androidx.cardview's R is the project's own source, with its numbers.
  [ "$pkg" = androidx.cardview ] || pkgs+=("$pkg")
done
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$fw" -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

mvn -B "${@:-test}"
