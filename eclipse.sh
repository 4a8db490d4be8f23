#!/bin/sh
# Builds the plug-in, assembles an Eclipse 3.3 runtime in target/runtime and starts the workbench:
#   ./eclipse.sh [workspace]  with the plug-in, on a workspace folder (target/workspace by default)
#   ./eclipse.sh --test       with the test fragment too, which runs the tests, then exits
set -e
cd "$(dirname "$0")"
mvn -q package
R=$PWD/target/runtime
cp target/org.enhydra.kelp.eclipse-1.0.0.jar $R
javac -nowarn --release 8 -d target/ide -cp "$R/*" stubs/ide/src/org/eclipse/ui/ide/application/*.java
cp -r stubs/ide/META-INF stubs/ide/plugin.xml target/ide
OSGI=$(ls $R/org.eclipse.osgi-*.jar)
BUNDLES=$(cd $R && ls *.jar | grep -v org.eclipse.osgi- | sed 's/^org.eclipse.equinox.common-.*/&@2:start/;s/^org.eclipse.core.runtime-.*/&@start/' | paste -sd,),../ide
WORKSPACE=${1:-target/workspace}
if [ "$1" = --test ]; then
	BUNDLES=$BUNDLES,../test-classes
	WORKSPACE=$(mktemp -d)
	HOME_FOR_TESTS=-Duser.home=$(mktemp -d)
fi
mkdir -p $R/configuration
cat > $R/configuration/config.ini <<INI
osgi.bundles=$BUNDLES
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.application.workbench
osgi.ws=gtk
osgi.java.profile=jar:file:$OSGI!/JavaSE-1.6.profile
org.eclipse.update.reconcile=false
INI
exec java $HOME_FOR_TESTS -jar $OSGI -configuration $R/configuration -data $WORKSPACE -consoleLog -clean
