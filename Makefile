JDK := $(shell dirname $$(dirname $$(readlink -f $$(which javac))))

all:
	mvn -q package
	cc -shared -fPIC -I$(JDK)/include -I$(JDK)/include/linux -o target/libmxcrash.so src/main/jni/mxcrash.c
