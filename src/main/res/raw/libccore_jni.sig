PLACEHOLDER libccore-jni signature
