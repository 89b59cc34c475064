// Stand-in for the service framework's shape annotation of the same name, which no registry
// serves. It only carries the value the data shapes write; nothing reads it.
package com.amazon.coral.annotation;

public @interface Required {}
